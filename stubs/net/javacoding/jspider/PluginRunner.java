/* Runner of the JSpider stand-in: it does the spider's part for one plugin, no more. */
package net.javacoding.jspider;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;

import net.javacoding.jspider.api.event.resource.ResourceFetchedEvent;
import net.javacoding.jspider.api.model.Decision;
import net.javacoding.jspider.api.model.FetchedResource;
import net.javacoding.jspider.api.model.Site;
import net.javacoding.jspider.core.SpiderContext;
import net.javacoding.jspider.core.rule.impl.BaseRuleImpl;
import net.javacoding.jspider.core.util.config.PropertySet;
import net.javacoding.jspider.spi.Plugin;

/**
 * Usage: PluginRunner &lt;config.properties&gt; &lt;plugin-class&gt; &lt;url&gt;...
 * Builds the plugin from the configuration, fetches each URL, applies the
 * configured "rule" class, if any, and notifies the plugin of each accepted
 * resource.
 */
public class PluginRunner {
    public static void main(String[] args) throws Exception {
        if (args.length < 3) {
            System.err.println("Usage: PluginRunner <config.properties> <plugin-class> <url>...");
            System.exit(1);
        }
        Properties properties = new Properties();
        InputStream in = new FileInputStream(args[0]);
        properties.load(in);
        in.close();
        PropertySet config = new PropertySet(properties);
        Plugin plugin = (Plugin) Class.forName(args[1])
            .getConstructor(new Class[] {PropertySet.class})
            .newInstance(new Object[] {config});
        Class ruleClass = config.getClass("rule", null);
        BaseRuleImpl rule = ruleClass == null ? null : (BaseRuleImpl) ruleClass.newInstance();
        SpiderContext context = new SpiderContext();
        plugin.initialize();
        try {
            for (int i = 2; i < args.length; i++) {
                URL url = new URL(args[i]);
                URLConnection connection = url.openConnection();
                ByteArrayOutputStream content = new ByteArrayOutputStream();
                InputStream stream = connection.getInputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = stream.read(buffer)) > 0;) {
                    content.write(buffer, 0, n);
                }
                stream.close();
                FetchedResource resource =
                    new FetchedResource(content.toByteArray(), connection.getContentType());
                context.getStorage().getResourceDAO().save(url, resource);
                if (rule != null) {
                    Decision decision = rule.apply(context, new Site(), url);
                    System.out.println(url + ": decision " + decision.getType()
                        + ", " + decision.getComment());
                    if (decision.getType() != Decision.RULE_ACCEPT) {
                        continue;
                    }
                }
                plugin.notify(new ResourceFetchedEvent(url, resource));
            }
        } finally {
            plugin.shutdown();
        }
    }
}
