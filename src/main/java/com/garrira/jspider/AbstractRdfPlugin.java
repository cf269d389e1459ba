/*
 * Turns each fetched-resource event from the spider into a call to the subclass's parse method,
 * passing the resource's input stream and the event's URL. The profile field is filled by
 * loadApplicationProfile from the context's "profile" class parameter and is then handed to each
 * RDF content handler by configureHandler, so loadApplicationProfile has to run before handlers
 * are configured or they get no profile. disableExternalEntities switches off external entity and
 * DTD loading on a SAX reader before that reader parses.
 */
package com.garrira.jspider;

import com.garrira.sax.RdfContentHandler;
import com.garrira.schema.ApplicationProfile;
import com.garrira.util.ApplicationContext;

import java.io.InputStream;
import java.net.URL;

import net.javacoding.jspider.api.event.JSpiderEvent;
import net.javacoding.jspider.api.event.resource.ResourceFetchedEvent;
import net.javacoding.jspider.api.model.FetchedResource;
import net.javacoding.jspider.spi.Plugin;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * An abstract RDF parser plugin.
 *
 *
 **/
public abstract class AbstractRdfPlugin 
extends AbstractGarriRaPlugin implements Plugin {
    /**
     * Stays null when no profile class is configured or loading it fails; configureHandler then
     * leaves handlers without a profile.
     */
    protected ApplicationProfile profile;

    /**
     * Parses the resource of each fetched resource event.
     */
    public final void notify(JSpiderEvent e) {
        // A null event throws, but a non-null event of any type other than ResourceFetchedEvent is
        // ignored without any message.
        if (e != null) {
            if (e instanceof ResourceFetchedEvent) {
                ResourceFetchedEvent rf;
                FetchedResource r;
                InputStream in;
                URL u;

                rf       = (ResourceFetchedEvent) e;
                r        = rf.getResource();
                in       = r.getInputStream();
                u        = rf.getURL();
                this.parse(in, u);
            }
        } else {
            throw new IllegalArgumentException
                ("Null event reference not permitted.");
        }
    }

    /**
     * Receives the fetched stream and the event's URL; the subclass decides how to read the stream
     * and where its data goes.
     */
    protected abstract void parse(InputStream inStream, URL url);

    private static final String[] EXTERNAL_FEATURES = {
        "http://xml.org/sax/features/external-general-entities",
        "http://xml.org/sax/features/external-parameter-entities",
        "http://apache.org/xml/features/nonvalidating/load-external-dtd"};

    /** Configures a reader not to resolve external entities or DTDs.
     * @param r an XML reader.
     */
    protected static final void disableExternalEntities(XMLReader r) {
        for (int i = 0; i < EXTERNAL_FEATURES.length; i++) {
            try {
                // Each feature is set on its own, so a parser that rejects one of them still has
                // the others turned off.
                r.setFeature(EXTERNAL_FEATURES[i], false);
            } catch (SAXException e) {
                // Feature not available for this parser.
            }
        }
    }

    /**
     * A method to load application profiles.
     */
    protected final String loadApplicationProfile
    (ApplicationContext context) 
    throws ClassNotFoundException, InstantiationException,
    IllegalAccessException {
        Class profileClass;
        String info;

        if (context != null) {
            // Null here means the "profile" key is unset, which is not an error, only a different
            // message.
            profileClass = context.getClassParameter("profile");
            if (profileClass != null) {
                // The configured class needs an accessible no-argument constructor; a class that
                // is not an ApplicationProfile fails the cast with a runtime exception that
                // propagates like the declared ones.
                profile = (ApplicationProfile) profileClass.newInstance();
                info = new StringBuffer()
                    .append("Custom application profile ")
                    .append(profile.getClass().getName())
                    .append(" loaded.")
                    .toString();
            } else {
                info = "No custom application profile configured.";
            }
        } else {
            throw new IllegalArgumentException
                ("Null application context set not permitted.");
        }
        return info;
    }

    /**
     * An handler configuration method.
     */
    protected final void configureHandler(RdfContentHandler handler) {
        if (handler != null) {
            if (profile != null) {
                // With no profile loaded, the handler keeps whatever profile it already had.
                handler.setApplicationProfile(profile);
            }
        } else {
            throw new IllegalArgumentException
            ("Null RDF content handler not permitted.");
        }
    }
}
