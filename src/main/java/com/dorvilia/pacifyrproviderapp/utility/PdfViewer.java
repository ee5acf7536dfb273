/*
 * Activity that displays a PDF file passed in the "file" extra and titles the screen from the
 * "title" extra, falling back to "Document". onCreate binds the views and loads the file, and
 * onNewIntent reloads the document when the running instance receives a new intent. Leaving by the
 * on-screen back view or by the system back button first brings VideoActivity to the front when
 * the caller set "restoreCallScreenOnExit" and a call is active. In either case this screen then
 * finishes.
 */
package com.dorvilia.pacifyrproviderapp.utility;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.twilio.VideoActivity;
import com.pdfview.PDFView;

import java.io.File;

public class PdfViewer extends AppCompatActivity {
    String title = "Document";
    private View back;
    private PDFView pdfView;
    private TextView titleText;
    private File pdf;
    private boolean restoreCall;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the file and the restore flag are re-read; title keeps its value from onCreate, and
        // a null file leaves the current document shown.
        pdf = (File) intent.getSerializableExtra("file");
        restoreCall = intent.getBooleanExtra("restoreCallScreenOnExit",false);
        if (pdf != null) {
            String fileNAme = pdf.getPath().substring(pdf.getPath().lastIndexOf("/"));
            if (fileNAme != null && !title.equals("")) {
                titleText.setText(title);
            }
            pdfView.fromFile(pdf).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdf_viewer);
        back = findViewById(R.id.back_imv);
        titleText = (TextView) findViewById(R.id.title_txv);
        pdfView = (PDFView) findViewById(R.id.pdfview);

        // Any extra type is accepted for the title and converted with toString.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().get("title") != null) {
            title = getIntent().getExtras().get("title").toString();
        }
        pdf = (File) getIntent().getSerializableExtra("file");
        restoreCall = getIntent().getBooleanExtra("restoreCallScreenOnExit",false);
        // The title is applied only together with a file, so without a file neither the title nor
        // a document comes from the extras.
        if (pdf != null) {
            String fileNAme = pdf.getPath().substring(pdf.getPath().lastIndexOf("/"));
            if (fileNAme != null) {
                titleText.setText(title);
            }
            pdfView.fromFile(pdf).show();
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isCallActive is a static flag read at click time, so a call that ended while the
                // PDF was open is not reopened; REORDER_TO_FRONT moves an existing VideoActivity
                // instance forward instead of stacking a new one.
                if(restoreCall && VideoActivity.isCallActive) {
                    startActivity(new Intent(PdfViewer.this, VideoActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                    finish();
                }else
                    finish();
            }
        });

    }
    @Override
    public void onBackPressed() {
        // Same exit rule as the back view, so both ways out behave alike.
        if(restoreCall && VideoActivity.isCallActive) {
            startActivity(new Intent(PdfViewer.this, VideoActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
            finish();
        }else
            finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pdf = null;
    }
}
