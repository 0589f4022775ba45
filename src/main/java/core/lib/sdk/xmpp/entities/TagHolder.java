/*
 * Gives a list item a way to produce its coloured tags for display, each tag being an immutable
 * pair of a label and a colour int.
 */
package core.lib.sdk.xmpp.entities;

import android.content.Context;

import java.util.List;

/**
 * something shown with coloured tags (its groups, its presence)
 */
public interface TagHolder {

    /**
     * The Android Context is passed so implementations can use resources when building labels.
     */
    List<ContactTag> getTags(Context context);

    final class ContactTag {
        private final String name;
        private final int color;

        public ContactTag(String name, int color) {
            this.name = name;
            this.color = color;
        }

        public String getName() {
            return name;
        }

        public int getColor() {
            return color;
        }
    }
}
