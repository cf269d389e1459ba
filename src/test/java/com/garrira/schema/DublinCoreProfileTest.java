package com.garrira.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class DublinCoreProfileTest {

    private final ApplicationProfile profile = new DublinCoreProfile();

    @Test
    public void expandsPredicatesThroughTheFirstSchemaThatKnowsThem() {
        assertEquals("http://purl.org/dc/elements/1.1/title", profile.expandPredicate("DC.title"));
        assertEquals("http://www.govtalk.gov.uk/terms/subjectKeyword",
            profile.expandPredicate("eGMS.subject.keyword"));
        assertEquals("keywords", profile.expandPredicate("keywords"));
    }

    @Test
    public void expandsKnownSchemesOnly() {
        assertEquals("http://www.govtalk.gov.uk/terms/GCL", profile.expandScheme("GCL"));
        assertEquals("LCSH", profile.expandScheme("LCSH"));
    }

    @Test
    public void findsPropertiesByParameterNameWithQualifiedNamesFromTheUri() {
        SchemaProperty keyword = profile.getPredicateProperty("eGMS.keyword");
        assertEquals("eGMS:subjectKeyword", keyword.getQualifiedName());
        assertEquals("http://www.govtalk.gov.uk/terms/", keyword.getNamespaceUri());
        SchemaProperty title = profile.getPredicateProperty("dc.title");
        assertEquals("dc:title", title.getQualifiedName());
        assertEquals(profile.getPrimarySearchProperty(), title);
        assertNull(profile.getPredicateProperty("type"));
        assertNull(profile.getPredicateProperty("keyword"));
    }
}
