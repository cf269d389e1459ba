/*
 * Implements the bookkeeping half of a SAX XMLReader: named boolean features, named object
 * properties and the four handler slots, while parse(InputSource) is left to a concrete subclass.
 * Features and properties live in two maps keyed by name, whose values are the inner Feature and
 * Property wrappers. The public getters and setters only look an entry up and delegate to it, so a
 * name must already be in its map before it can be read or set. Each wrapper carries a supported
 * flag that makes both its read and its write throw once it is cleared.
 */
package com.garrira.sax;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;

import org.xml.sax.ContentHandler;
import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;

/**
 * A simple abstract implementation of the XMLReader interface.
 */
public abstract class AbstractXMLReader implements XMLReader {

    /**
     * Standard SAX feature name that switches namespace processing; this class only defines the
     * name and does not put it into the features map.
     */
    public static final String NAMESPACES =
        "http://xml.org/sax/features/namespaces";

    /**
     * Standard SAX feature name for reporting xmlns prefix attributes; like NAMESPACES, it is only
     * a name here.
     */
    public static final String PREFIXES =
        "http://xml.org/sax/features/namespace-prefixes";

    // Features and Properties.
    protected Map features = new Hashtable();
    /**
     * Maps a property name to its Property wrapper. Both maps start empty, so every lookup fails
     * until a subclass adds entries; Hashtable is synchronized and rejects null keys and values.
     */
    protected Map properties = new Hashtable();

    // Optional set of handlers.
    protected EntityResolver resolver;
    /**
     * Handler slots stay null until set. The setters refuse null, so once a slot is set it can be
     * replaced but never cleared.
     */
    protected DTDHandler dtdHandler;
    protected ContentHandler contHandler;
    protected ErrorHandler errorHandler;

    // Interface implementation.

    /**
     * @inheritDoc
     *
     * @exception IllegalArgumentException if the argument is null.
     */
    public final boolean getFeature(String name)
        throws SAXNotRecognizedException, SAXNotSupportedException
    {

        if ( name != null ){
            // The cast assumes every value in features is a Feature; any other object in the map
            // fails here with ClassCastException.
            Feature feature = (Feature) features.get(name);

            if ( feature != null ){
                // When the entry has been marked unsupported, this throws SAXNotSupportedException
                // instead of returning a value.
                return feature.getValue();
            }else{
                // An unknown name is reported as not recognized, which SAX keeps apart from a name
                // that is known but unsupported.
                throw new SAXNotRecognizedException(
                    new StringBuffer()
                        .append("SAX feature ")
                        .append(name)
                        .append(" not recognized.")
                        .toString()
                );
            }
        }else{
            throw new IllegalArgumentException(
                "Null feature name not permitted."
            );
        }
    }

    /**
     * @inheritDoc
     *
     * @exception IllegalArgumentException if the name is null.
     */
    public final void setFeature(String name, boolean value)
        throws SAXNotRecognizedException, SAXNotSupportedException
    {

        if ( name != null ){
            Feature feature = (Feature) features.get(name);

            if ( feature != null ){
                // The new value is kept only when the entry is supported. The map itself never
                // changes here, so setFeature cannot add new names.
                feature.setValue(value);
            }else{
                throw new SAXNotRecognizedException(
                    new StringBuffer()
                        .append("SAX feature ")
                        .append(name)
                        .append(" not recognized.")
                        .toString()
                );
            }
        }else{
            throw new IllegalArgumentException(
                "Null feature name not permitted."
            );
        }

    }

    /**
     * @inheritDoc
     *
     * @exception IllegalArgumentException if the argument is null.
     */
    public final Object getProperty(String name)
        throws SAXNotRecognizedException, SAXNotSupportedException
    {
        if ( name != null ){
            Property prop = (Property) properties.get(name);

            if ( prop != null ){
                return prop.getValue();
            }else{
                throw new SAXNotRecognizedException(
                    new StringBuffer()
                        .append("Property ")
                        .append(name)
                        .append(" not recognized.")
                        .toString()
                );
            }
        }else{
            throw new IllegalArgumentException(
                "Null property name not permitted."
            );
        }
    }

    /**
     * @inheritDoc
     *
     * @exception IllegalArgumentException if either argument is null.
     */
    public final void setProperty(String name, Object value)
        throws SAXNotRecognizedException, SAXNotSupportedException
    {
        if ( name != null ){
            // A null value is refused before the lookup, so an existing property value can be
            // replaced but never set back to null through this method.
            if ( value != null ){
                Property prop = (Property) properties.get(name);

                if ( prop != null ){
                    prop.setValue(value);
                }else{
                    throw new SAXNotRecognizedException(
                        new StringBuffer()
                            .append("SAX property ")
                            .append(name)
                            .append(" not recognized.")
                            .toString()
                    );
                }
            }else{
                throw new IllegalArgumentException(
                    "Null property value not permitted."
                );
            }
        }else{
            throw new IllegalArgumentException(
                "Null property name not permitted."
            );
        }
    }

    /**
     * @inheritDoc
     *
     * @exception IllegalArgumentException if the argument is null.
     */
    public final void setEntityResolver(EntityResolver resolver) {
        if ( resolver != null ){
            this.resolver = resolver;
        }else{
            throw new IllegalArgumentException(
                "Null entity resolver not permitted."
            );
        }
    }

    /**
     * @inheritDoc
     */
    public final EntityResolver getEntityResolver() {
        // Returns null when no resolver has been set.
        return resolver;
    }

    /**
     * @inheritDoc
     *
     * @exception IllegalArgumentException if the argument is null.
     */
    public final void setDTDHandler(DTDHandler handler) {
        if ( handler != null ){
            dtdHandler = handler;
        }else{
            throw new IllegalArgumentException(
                "Null DTD handler not permitted."
            );
        }
    }

    /**
     * @inheritDoc
     */
    public final DTDHandler getDTDHandler() {
        return dtdHandler;
    }

    /**
     * @inheritDoc
     *
     * @exception IllegalArgumentException if the argument is null.
     */
    public final void setContentHandler(ContentHandler handler) {
        if ( handler != null ){
            contHandler = handler;
        }else{
            throw new IllegalArgumentException(
                "Null content handler not permitted."
            );
        }
    }

    /**
     * @inheritDoc
     */
    public final ContentHandler getContentHandler() {
        return contHandler;
    }

    /**
     * @inheritDoc
     *
     * @exception IllegalArgumentException if the argument is null.
     */
    public final void setErrorHandler(ErrorHandler handler) {
        if ( handler != null ){
            errorHandler = handler;
        }else{
            throw new IllegalArgumentException(
                "Null error handler not permitted."
            );
        }
    }

    /**
     * @inheritDoc
     */
    public final ErrorHandler getErrorHandler() {
        return errorHandler;
    }

    /**
     * @inheritDoc
     *
     * @exception IllegalArgumentException if the argument is null.
     */
    public final void parse(String systemId)
        throws IOException, SAXException
    {

        if ( systemId != null ){
            // Wraps the system ID in an InputSource and hands it to the parse(InputSource)
            // overload, which a concrete subclass must implement; the ID is neither opened nor
            // checked here.
            parse(new InputSource(systemId));
        }else{
            throw new IllegalArgumentException(
                "Null system ID not permitted."
            );
        }
    }

    /**
     * A simple wrapper class that holds a boolean feature value and a
     * supported status.
     */
    protected class Feature {

        /**
         * Both flags default to true, so a Feature built with the no-argument constructor reads as
         * enabled and supported.
         */
        private boolean value = true;
        private boolean supported = true;

        protected Feature(boolean value){
            this.value = value;
        }

        protected Feature(){
        }

        public final void setValue(boolean value) throws SAXNotSupportedException {
            // The supported flag is checked on every call, so clearing it later also blocks values
            // that were set before.
            if ( supported ){
                this.value = value;
            }else{
                throw new SAXNotSupportedException(
                    "This parser feature is not supported."
                );
            }

        }

        public final boolean getValue() throws SAXNotSupportedException {
            if ( supported ){
                return value;
            }else{
                throw new SAXNotSupportedException(
                    "This parser feature is not supported."
                );
            }
        }

        /**
         * Lets the owning reader mark an entry unsupported; after setSupported(false), both
         * getValue and setValue throw SAXNotSupportedException.
         */
        protected final void setSupported(boolean supported){
            this.supported = supported;
        }
    }

    /**
     * A very simple wrapper class that holds an Object property value and
     * a supported status.
     */
    protected class Property {

        /**
         * Holds whatever object was registered. The constructor does not check for null, so a
         * registered property can read back as null.
         */
        private Object value = null;
        private boolean supported = true;


        protected Property(Object value){
            this.value = value;
        }

        public final void setValue(Object value) throws SAXNotSupportedException {
            if ( supported ){
                this.value = value;
            }else{
                throw new SAXNotSupportedException(
                    "This parser property is not supported."
                );
            }
        }

        public final Object getValue() throws SAXNotSupportedException{
            if ( supported ){
                return value;
            }else{
                throw new SAXNotSupportedException(
                    "This parser feature is not supported."
                );
            }
        }

        /**
         * Same effect as Feature.setSupported: once the flag is false, both accessors throw.
         */
        protected final void setSupported(boolean supported){
            this.supported = supported;
        }
    }
}
