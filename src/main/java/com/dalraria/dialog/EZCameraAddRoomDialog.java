/*
 * Dialog that asks for a new room name. On confirm it filters the typed text, sends a create-room
 * command with the filtered name through FTP2PCMD, tells the optional listener and closes; cancel
 * only closes. It reuses the shared verification layout and replaces its title, hint and
 * description with room texts.
 */
package com.dalraria.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ezopenlibrary.R;
import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.SDK.BLL.entities.RoomGroupInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class EZCameraAddRoomDialog extends EZBaseDialog implements View.OnClickListener {
    private TextView dialogTitle;
    private EditText editText;
    private TextView dialogContent;
    private TextView dialogLeftBtn;
    private TextView dialogRightBtn;
    private View view_block;

    /**
     * Optional; when it is unset, a confirmed name still creates the room but no caller is told.
     */
    private AddRoomInputListener addRoomInputListener;
    public void setAddRoomInputListener(AddRoomInputListener addRoomInputListener) {
        this.addRoomInputListener = addRoomInputListener;
    }

    @Override
    protected View initView() {
        View view = View.inflate(getActivity(), R.layout.ez_dialog_verification_layout,null);
        dialogTitle = view.findViewById(R.id.alert_dialog_title);
        dialogTitle.setText(getString(R.string.ez_new_room_title));
        editText = view.findViewById(R.id.ez_Verification);
        editText.setHint(getString(R.string.ez_new_room_hint));
        dialogContent = view.findViewById(R.id.alert_dialog_describe);
        dialogContent.setText(getString(R.string.ez_new_room_discerble));
        dialogLeftBtn = (TextView)view.findViewById(R.id.alert_dialog_left_btn);
        view_block = view.findViewById(R.id.view_block);
        dialogLeftBtn.setOnClickListener(this);
        dialogRightBtn = (TextView)view.findViewById(R.id.alert_dialog_right_btn);
        dialogRightBtn.setOnClickListener(this);
        return view;
    }
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.alert_dialog_left_btn) {
            dismiss();
        }else if (view.getId() == R.id.alert_dialog_right_btn) {
            // stringFilter drops characters outside the allowed set, so "Den#1!" becomes "Den1",
            // and that filtered value is what gets sent and handed to the listener.
            String name = stringFilter(editText.getText().toString());
            // Only an empty filtered name keeps the dialog open. Input made only of whitespace passes
            // this check.
            if (name.length() == 0) {
                return;
            }
            // The emptiness check runs on the filtered text, so input made only of removed characters,
            // such as "#!", keeps the dialog open and nothing is sent.
            RoomGroupInfo roomGroupInfo = new RoomGroupInfo();
            roomGroupInfo.setName(name);
            // The command goes out before the listener runs and before dismiss, so the listener is
            // called only after createRoom has returned.
            FTP2PCMD.createRoom(roomGroupInfo);
            if (addRoomInputListener != null) addRoomInputListener.onInputRoomName(name);
            dismiss();
        }
    }

    // Removes every character that is not a word character, whitespace, listed punctuation or CJK ideograph
    private static String stringFilter(String str) throws PatternSyntaxException {
        // Without flags, Java's \w matches only ASCII letters, digits and underscore, so an
        // accented letter such as "é" is removed while ideographs in U+4E00 to U+9FA5 are kept.
        String regEx="[^\\w\\s\\.\\/\\(\\)\\'\\\"\\>\\<\\~\\+\\&\\*\\,\\u4e00-\\u9fa5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Adds nothing to the base dismissal handling.
        super.onDismiss(dialog);
    }

    public interface AddRoomInputListener {
        void onInputRoomName(String roomName);
    }
}
