/*
 * An application profile that forwards every call to a DublinCoreProfile, except expandPredicate.
 * That method first renames the predicate "keywords" to "DC.subject", so the default profile
 * expands it as the Dublin Core subject. HarvestPluginsTest loads it by name through the "profile"
 * setting.
 */
package com.garrira.jspider;

import com.garrira.schema.ApplicationProfile;
import com.garrira.schema.DublinCoreProfile;
import com.garrira.schema.SchemaProperty;

import java.util.Map;

/**
 * Test profile: the default profile, with "keywords" taken as the Dublin Core subject.
 */
public class KeywordsProfileImpl implements ApplicationProfile {
    /**
     * The delegate that supplies all schema properties, maps and expansions.
     */
    private final ApplicationProfile profile = new DublinCoreProfile();

    public SchemaProperty getTitleProperty() {
        return profile.getTitleProperty();
    }

    public SchemaProperty getSummaryProperty() {
        return profile.getSummaryProperty();
    }

    public SchemaProperty getPrimarySearchProperty() {
        return profile.getPrimarySearchProperty();
    }

    public SchemaProperty getPredicateProperty(String parameterName) {
        return profile.getPredicateProperty(parameterName);
    }

    public Map getSchemaMap() {
        return profile.getSchemaMap();
    }

    public String expandPredicate(String predicate) {
        // Only the exact lowercase "keywords" is renamed. Calling equals on the literal also copes
        // with a null predicate before delegating.
        return profile.expandPredicate("keywords".equals(predicate) ? "DC.subject" : predicate);
    }

    public String expandScheme(String scheme) {
        return profile.expandScheme(scheme);
    }
}
