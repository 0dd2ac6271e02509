package com.dratebex.whoblocksme;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Main screen: the user names the contact to check, with an optional phone, and goes on to the
 * questions.
 */
public class MainActivity extends AppCompatActivity {
    private EditText editName, editPhone;
    private Button btnCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //-------------------------------------------------------------------------------
        editName = findViewById(R.id.editName);
        editPhone = findViewById(R.id.editPhone);
        btnCheck = findViewById(R.id.btnCheck);

        btnCheck.setOnClickListener(view -> {
            // The text is not trimmed, so a name of spaces alone passes the empty check.
            String name = editName.getText().toString();
            if (name.isEmpty()) {//// the name is needed, the phone is optional
                Toast.makeText(MainActivity.this, getString(R.string.main__toast_name), Toast.LENGTH_SHORT).show();
                return;
            }
            Intent questTab = new Intent(MainActivity.this, QuestActivity.class);
            questTab.putExtra("Name", name);
            // The phone goes on even when empty, as "" rather than null, so the next screen always
            // finds the extra.
            questTab.putExtra("Phone", editPhone.getText().toString());
            startActivity(questTab);
        });
    }
}
