/*
 * Email entry field that shows each chosen address as its own token view and builds an address
 * object from text the user types.
 */
package com.brabetix.android.ui.emailing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabetix.android.R;
import com.tokenautocomplete.TokenCompleteTextView;

public class ContactsCompletionView extends TokenCompleteTextView<ClientEmail> {

    public ContactsCompletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View getViewForObject(ClientEmail person) {
        // Each token gets its own inflated view showing only the email. The parent is passed only
        // for layout parameters and the view is not attached to it.
        LayoutInflater l = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout view = (LinearLayout)l.inflate(R.layout.emailing_token, (ViewGroup)getParent(), false);
        ((TextView)view.findViewById(R.id.email_token_name)).setText(person.getEmail());
        return view;
    }

    @Override
    protected ClientEmail defaultObject(String completionText) {
        // Text without '@' is turned into an address on a default domain
        int index = completionText.indexOf('@');
        if (index == -1) {
            return new ClientEmail(completionText.replace(" ","")+"@email.com");
        } else {
            return new ClientEmail(completionText);
        }
    }
}
