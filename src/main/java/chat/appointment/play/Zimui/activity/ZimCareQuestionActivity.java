/*
 * Opens one stored text in an editor. Save writes the trimmed text back under the key the screen
 * was opened with and closes; back closes without writing.
 */
package chat.appointment.play.Zimui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import chat.appointment.play.R;
import chat.appointment.play.Zimui.app.ZimChatApplication;
import chat.appointment.play.Zimutils.AppUtils;
import chat.appointment.play.Zimutils.SpUtils;

/**
 * Edits one of the greeting templates of ZimMyCareActivity (a question or one of its two answers).
 * Extras: "name", the SpUtils key (care_quest1 … care_quest3_quest2), and "date", its current
 * text. Saving stores the new text under that key; ZimMyCareActivity shows it when it resumes.
 */
public class ZimCareQuestionActivity extends AppCompatActivity {
    private EditText editText;
    private String key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setWindowStyle(this);
        setContentView(R.layout.activity_care_question);

        // Read once, so every save on this screen writes under this same key.
        key = getIntent().getStringExtra("name");
        editText = (EditText) findViewById(R.id.care_question_edit);
        // A missing "date" extra leaves the editor empty, because setText(null) shows no text.
        editText.setText(getIntent().getStringExtra("date"));
        editText.setSelection(editText.getText().length());

        findViewById(R.id.care_question_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.care_question_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString().trim();
                // Empty or whitespace-only text is refused with a toast and the screen stays open,
                // so this screen never stores an empty template.
                if (text.length() == 0) {
                    Toast.makeText(ZimCareQuestionActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Stores the trimmed text, so leading and trailing spaces the user typed are not
                // kept.
                SpUtils.putString(ZimChatApplication.getInstance(), key, text);
                finish();
            }
        });
    }
}
