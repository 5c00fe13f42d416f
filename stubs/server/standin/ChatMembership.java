// Stands in for the chat backend's realtime database function (the product's server side, not had here): once a rep
// is a member of a chat (<company>/Chat/<chat>/Members/<rep> = true), the chat is listed under the rep
// (<company>/Employee/<rep>/Chats/<chat>), where the app reads the rep's chat list and per-chat settings. The entry
// starts at TimestampStart 0, so the member sees the chat's messages from its start. It runs while the stand-in runs.
package server.standin;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Collections;
import java.util.Map;

final class ChatMembership implements ValueEventListener {

    private static ChatMembership attached;

    static synchronized void attach() {
        if (attached == null) {
            attached = new ChatMembership();
            FirebaseDatabase.getInstance().addServerFunction(attached);
        }
    }

    static synchronized void detach() {
        if (attached != null) {
            FirebaseDatabase.getInstance().removeServerFunction(attached);
            attached = null;
        }
    }

    @Override
    public void onDataChange(DataSnapshot root) {
        for (DataSnapshot company : root.getChildren()) {
            Map<String, Object> data = map(company.getValue());
            Map<String, Object> employees = map(data.get("Employee"));
            for (Map.Entry<String, Object> chat : map(data.get("Chat")).entrySet()) {
                for (Map.Entry<String, Object> member : map(map(chat.getValue()).get("Members")).entrySet()) {
                    boolean listed = map(map(employees.get(member.getKey())).get("Chats")).containsKey(chat.getKey());
                    if (Boolean.TRUE.equals(member.getValue()) && !listed) {
                        DatabaseReference entry = company.getRef().child("Employee").child(member.getKey())
                                .child("Chats").child(chat.getKey());
                        entry.child("TimestampStart").setValue(0L);
                    }
                }
            }
        }
    }

    @Override
    public void onCancelled(DatabaseError error) {
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object node) {
        return node instanceof Map ? (Map<String, Object>) node : Collections.emptyMap();
    }
}
