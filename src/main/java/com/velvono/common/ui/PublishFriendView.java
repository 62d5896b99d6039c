package com.velvono.common.ui;

/** Field descriptions of the friend publish form (UMFriendView.publish). */
public class PublishFriendView {
    /** One form field: a field with a label is a select field, one without is a text input. */
    public static class PublishInfo {
        public String key;
        public String label;
        public String hint;

        public PublishInfo(String key, String label, String hint) {
            this.key = key;
            this.label = label;
            this.hint = hint;
        }

        public PublishInfo(String key, String hint) {
            this(key, null, hint);
        }
    }
}
