/*
 * Builds AlertDialogs from inflated layouts: a message dialog, a two-button photo-source chooser
 * and a mail viewer. The chooser and the mail viewer send their button clicks to the Context
 * itself, and setWidth sets a dialog window's width.
 */
package com.privetro.pockitidol.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.privetro.pockitidol.R;
import com.privetro.pockitidol.bean.MailBean;

/**
 * Dialog 生成器
 */
public class DialogUtils {
    /**
     * 创建消息Dialog
     */
    public static AlertDialog getDialog(Context context, String message) {
        View dialog = LayoutInflater.from(context).inflate(R.layout.dialog_message, null, false);
        TextView dialogText = (TextView) dialog.findViewById(R.id.dialog_message);
        dialogText.setText(message);
        // Returns the framework AlertDialog, while the other two builders return
        // android.support.v7.app.AlertDialog.
        return new AlertDialog.Builder(context).setView(dialog).create();

    }

    public static android.support.v7.app.AlertDialog getDialog(Context context) {
        View dialog = LayoutInflater.from(context).inflate(R.layout.dialog_photo, null, false);
        Button button_up = (Button) dialog.findViewById(R.id.photo_dialog_photograph);
        Button button_down = (Button) dialog.findViewById(R.id.photo_dialog_local);
        // context must implement View.OnClickListener or this cast throws ClassCastException; both
        // buttons get the same listener, so it has to tell them apart by view id.
        button_up.setOnClickListener((View.OnClickListener) context);
        button_down.setOnClickListener((View.OnClickListener) context);
        return new android.support.v7.app.AlertDialog.Builder(context).setView(dialog).setTitle("请选择上传照片的方式").create();
    }
    public static android.support.v7.app.AlertDialog getMailDialog(Context context, MailBean bean) {
        View dialog = LayoutInflater.from(context).inflate(R.layout.dialog_mail, null, false);
        TextView title = (TextView) dialog.findViewById(R.id.mail_title);
        title.setText(bean.getSubject());
        TextView message = (TextView) dialog.findViewById(R.id.mail_message);
        // When isdiy is "1", only the text before the first 定制人昵称 is shown; if that marker is
        // absent, split returns the whole content as element 0.
        message.setText(bean.getIsdiy().equals("1") ? bean.getContent().split("定制人昵称")[0] : bean.getContent());
        Button button_info = (Button) dialog.findViewById(R.id.mail_info);
        // Same cast as in the chooser: the Context must be a View.OnClickListener.
        button_info.setOnClickListener((View.OnClickListener) context);
        return new android.support.v7.app.AlertDialog.Builder(context).setView(dialog).create();
    }
    /**
     * 规定Dialog大小
     */
    public static void setWidth(Dialog dialog, Context context) {
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // Width takes the value ScreenUtils.dip2px returns for 300; height keeps its current
        // value.
        p.width = ScreenUtils.dip2px(context, 300); // 宽度为300dp
        dialog.getWindow().setAttributes(p); // 设置生效

    }
}
