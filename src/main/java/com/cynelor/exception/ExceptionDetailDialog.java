/*
 * Builds a dialog that shows a throwable's full stack trace as text, with a close button. The
 * layout is set first because the text view and button are looked up inside that content.
 */
package com.cynelor.exception;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cynelor.R;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * 
 * Class that represents a dialog for showing exceptions.
 * 
 */
public class ExceptionDetailDialog extends Dialog {

	public ExceptionDetailDialog(Context context, Throwable exception) {
		super(context);
		
		setContentView(R.layout.exceptiondetail);
		
		setTitle(R.string.program_exception_detail_dialog_title);
		
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The trace is printed into an in-memory buffer so it can become one string for the text
		// view.
		exception.printStackTrace(new PrintStream(out));

		TextView exceptionLegend = (TextView) findViewById(R.id.exceptionDetail);

		exceptionLegend.setText(out.toString());

		Button closeButton = (Button) findViewById(R.id.exceptionDetailCloseButton);

		closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	}

}
