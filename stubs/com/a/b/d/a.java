package com.a.b.d;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Stand-in for the rating-dialog library: new a(packageName, appName).a(email).a() gives a dialog
 * that asks to rate the app, with buttons that open its store page, write to the email address or
 * close.
 */
public class a {
  private final Bundle args = new Bundle();

  public a(String packageName, String appName) {
    args.putString("package", packageName);
    args.putString("app", appName);
  }

  public a a(String email) {
    args.putString("email", email);
    return this;
  }

  public DialogFragment a() {
    RateDialog dialog = new RateDialog();
    dialog.setArguments(args);
    return dialog;
  }

  public static class RateDialog extends DialogFragment implements DialogInterface.OnClickListener {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
      return new AlertDialog.Builder(getActivity())
        .setTitle("Rate " + getArguments().getString("app"))
        .setMessage("If you enjoy this app, please take a moment to rate it.")
        .setPositiveButton("Rate", this)
        .setNeutralButton("Write to us", this)
        .setNegativeButton("Later", this)
        .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
      if (which == DialogInterface.BUTTON_POSITIVE) {
        startActivity(new Intent(Intent.ACTION_VIEW,
          Uri.parse("market://details?id=" + getArguments().getString("package"))));
      } else if (which == DialogInterface.BUTTON_NEUTRAL) {
        startActivity(new Intent(Intent.ACTION_SENDTO,
          Uri.parse("mailto:" + getArguments().getString("email"))));
      }
    }
  }
}
