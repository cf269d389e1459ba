/* Stand-in for a JSpider type: JSpider, the web spider that loads the plugins, is not served by a registry. */
package net.javacoding.jspider.core.model;

import net.javacoding.jspider.api.model.Decision;

/**
 * A rule's decision with its comment.
 */
public class DecisionInternal implements Decision {
    private final int type;
    private final String comment;

    public DecisionInternal(int type, String comment) {
        this.type = type;
        this.comment = comment;
    }

    public int getType() {
        return type;
    }

    public String getComment() {
        return comment;
    }
}
