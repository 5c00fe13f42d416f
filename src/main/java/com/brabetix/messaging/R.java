package com.brabetix.messaging;

public final class R {

    private R() {
    }

    public static final class drawable {
        public static int chat_placeholder = 0x7f0800b0;
        public static int empty_screen_messages = 0x7f08010e;
        public static int ic_action_gallery = 0x7f08011d;
        public static int ic_empty_gallery = 0x7f08015d;
        public static int ic_group_chat_icon = 0x7f080173;
        public static int ic_messages_white = 0x7f08018e;
        public static int ic_messaging_no_email = 0x7f08018f;
        public static int ic_mute = 0x7f08019e;
        public static int ic_online_indicator = 0x7f0801a8;
        public static int ic_photo_attachment = 0x7f0801ab;
        public static int ic_send_message = 0x7f0801ec;
        public static int ic_send_message_disabled = 0x7f0801ed;
        public static int item_chat_background_dark = 0x7f08021e;
        public static int item_chat_background_light = 0x7f08021f;
        public static int list_divider = 0x7f080222;

        private drawable() {
        }
    }

    public static final class id {
        public static int appbar = 0x7f0a007b;
        public static int btnCancel = 0x7f0a00c5;
        public static int btnChatPhotoAttachment = 0x7f0a00c6;
        public static int btnSave = 0x7f0a00ce;
        public static int btnSendMessage = 0x7f0a00d0;
        public static int btnSubmit = 0x7f0a00d1;
        public static int card = 0x7f0a0102;
        public static int chatListFragment_dest = 0x7f0a0132;
        public static int checkBoxDoNotShow = 0x7f0a0136;
        public static int checkboxUser = 0x7f0a0140;
        public static int data_layout = 0x7f0a0191;
        public static int divider_conversation_bottom = 0x7f0a01d5;
        public static int divider_conversation_title = 0x7f0a01d6;
        public static int etChatMessageInput = 0x7f0a0244;
        public static int etGroupName = 0x7f0a0249;
        public static int etMentions = 0x7f0a024a;
        public static int fabNewChat = 0x7f0a0260;
        public static int fl_container = 0x7f0a028d;
        public static int image_empty = 0x7f0a02ff;
        public static int innerRoot = 0x7f0a0327;
        public static int ivAvatar = 0x7f0a033f;
        public static int ivChatPhoto = 0x7f0a0342;
        public static int ivEmpty = 0x7f0a034c;
        public static int ivEmptyGallery = 0x7f0a034d;
        public static int ivGalleryPhoto = 0x7f0a0350;
        public static int ivMentionAvatar = 0x7f0a0357;
        public static int ivMute = 0x7f0a035a;
        public static int ivOnline = 0x7f0a035d;
        public static int ivPhoto = 0x7f0a035f;
        public static int ivSubmitPhotoPreview = 0x7f0a036b;
        public static int iv_brabetix_messaging = 0x7f0a0384;
        public static int layout_chat_send_container = 0x7f0a03b5;
        public static int layout_time_mute = 0x7f0a03bc;
        public static int llContainer = 0x7f0a03ce;
        public static int llMentionContainer = 0x7f0a03d3;
        public static int llNewGroup = 0x7f0a03d4;
        public static int llUserContainer = 0x7f0a03e2;
        public static int messagingToolbar = 0x7f0a043b;
        public static int messaging_nav_graph = 0x7f0a043c;
        public static int messaging_participants = 0x7f0a043d;
        public static int pagerGallery = 0x7f0a04b2;
        public static int progressBar = 0x7f0a0532;
        public static int rlButtons = 0x7f0a058b;
        public static int rlEmptyView = 0x7f0a0591;
        public static int rlNoEmail = 0x7f0a0597;
        public static int rootView = 0x7f0a05b9;
        public static int rvChatGallery = 0x7f0a05c6;
        public static int rvChatList = 0x7f0a05c7;
        public static int rvChatMessages = 0x7f0a05c8;
        public static int rvMentions = 0x7f0a05cf;
        public static int rvUsers = 0x7f0a05e1;
        public static int searchView = 0x7f0a0623;
        public static int text_empty_screen_no_results = 0x7f0a0710;
        public static int title_conversation = 0x7f0a074a;
        public static int toolbar = 0x7f0a0752;
        public static int tvAdmin = 0x7f0a0771;
        public static int tvCancel = 0x7f0a0778;
        public static int tvChatLastMessage = 0x7f0a077b;
        public static int tvChatMessage = 0x7f0a077c;
        public static int tvChatName = 0x7f0a077d;
        public static int tvDate = 0x7f0a0788;
        public static int tvLastMessageTime = 0x7f0a07a7;
        public static int tvMentionName = 0x7f0a07aa;
        public static int tvMessageAuthor = 0x7f0a07ab;
        public static int tvNewMessage = 0x7f0a07b2;
        public static int tvParticipantName = 0x7f0a07b7;
        public static int tvSubmitPhotoDialogTitle = 0x7f0a07d5;
        public static int tvSystemMessage = 0x7f0a07da;
        public static int tvTimestamp = 0x7f0a07e2;
        public static int tvUsername = 0x7f0a07e6;
        public static int tv_brabetix_messaging = 0x7f0a0828;
        public static int tv_welcome = 0x7f0a083f;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_chat = 0x7f0d001f;
        public static int activity_chat_gallery = 0x7f0d0020;
        public static int chat_fragment = 0x7f0d0056;
        public static int chat_room_item = 0x7f0d0057;
        public static int dialog_change_group_name = 0x7f0d0088;
        public static int dialog_send_as_message_conversations = 0x7f0d0097;
        public static int dialog_submit_photo = 0x7f0d0098;
        public static int fragmet_chat_photo_preview = 0x7f0d00e9;
        public static int header_inactive_users = 0x7f0d00ed;
        public static int item_chat_gallery = 0x7f0d00fb;
        public static int item_chat_message_incoming = 0x7f0d00fc;
        public static int item_chat_message_outgoing = 0x7f0d00fd;
        public static int item_chat_message_system = 0x7f0d00fe;
        public static int item_chat_rep_mention = 0x7f0d00ff;
        public static int item_user = 0x7f0d010d;
        public static int mentions_edit_text = 0x7f0d0135;
        public static int select_user_activity = 0x7f0d01e4;
        public static int title_chat_date = 0x7f0d021b;
        public static int toolbar_messaging = 0x7f0d022c;

        private layout() {
        }
    }

    public static final class menu {
        public static int messaging_group_chat = 0x7f0f0005;

        private menu() {
        }
    }

    public static final class navigation {
        public static int messaging_nav_graph = 0x7f110001;

        private navigation() {
        }
    }
}
