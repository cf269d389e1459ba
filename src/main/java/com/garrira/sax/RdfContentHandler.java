package com.garrira.sax;

import com.garrira.schema.ApplicationProfile;

import org.xml.sax.ContentHandler;

/**
 * A content handler that derives RDF statements from document elements
 * through an application profile.
 */
public interface RdfContentHandler extends ContentHandler {

    /**
     * Sets the application profile used to expand element names.
     *
     * @param profile the application profile.
     *
     * @exception IllegalArgumentException if the argument is null.
     */
    public void setApplicationProfile(ApplicationProfile profile);
}
