/*
 * A RecyclerView adapter that shows one row per ContactServiceList entry: the phone number as a
 * tappable link and call and WhatsApp icons, shown or hidden by the entry's "1"/"0" flags. Tapping
 * the number runs a ClickableSpan that opens the dialer. Tapping the WhatsApp icon reads the
 * number as currently displayed, keeps only its digits, picks India or Bangladesh from the first
 * digit, checks it with libphonenumber and opens an api.whatsapp.com link. The context given to
 * the two-argument constructor starts both activities and shows the toast, and the list it gets
 * backs getItemCount and binding.
 */
package com.jalrilia.loanlockerbd.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrilia.loanlockerbd.R;
import com.jalrilia.loanlockerbd.model.ContactServiceList;
import com.jalrilia.loanlockerbd.webutils.WebClientService;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.List;

public class ServiceNumberAdapter extends RecyclerView.Adapter<ServiceNumberAdapter.ServiceNumberViewHolder> {


    List<ContactServiceList> contactServiceListList;
    Context context;

    public ServiceNumberAdapter() {
    }

    public ServiceNumberAdapter(Context context, List<ContactServiceList> contactServiceListList) {
        this.context = context;
        this.contactServiceListList = contactServiceListList;

    }

    @NonNull
    @Override
    public ServiceNumberAdapter.ServiceNumberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_service_number, parent, false);
        return new ServiceNumberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ServiceNumberViewHolder holder, int position) {
        ContactServiceList model = contactServiceListList.get(position);
        if (!WebClientService.isNull(model.getPhone())) {
            // "0".equals(...) is null-tolerant, so a missing flag counts as active and the number
            // stays visible; only both flags being "0" hides it.
            if("0".equals(model.isCallActive) && "0".equals(model.isWhatsappActive)){
                holder.contactNum.setVisibility(View.GONE);
            }else {
                holder.contactNum.setVisibility(View.VISIBLE);
                holder.contactNum.setText(model.getPhone());
                // Must follow setText, because the span is built over whatever text the view holds
                // at that moment.
                makeNumberDialable(holder.contactNum);
            }
        } else {
            // Clearing the text matters because holders are recycled and would otherwise still
            // show a previous row's number.
            holder.contactNum.setText("");
        }
        // When either flag is missing, both icons keep whatever visibility the recycled holder
        // last had.
        if(!WebClientService.isNull(model.isCallActive) && ! WebClientService.isNull(model.isWhatsappActive)) {
            if(model.isCallActive.equals("1")){
                holder.imgcall.setVisibility(View.VISIBLE);
            }else {
                holder.imgcall.setVisibility(View.GONE);
            }
            if(model.isWhatsappActive.equals("1")){
                holder.imgWhatsapp.setVisibility(View.VISIBLE);
            }else {
                holder.imgWhatsapp.setVisibility(View.GONE);
            }
        }
        holder.imgWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is read from the view at tap time, not from the model, so it is the
                // same text the row displays.
                openWhatapp(holder.contactNum.getText().toString());
            }
        });
    }

    @Override
    public int getItemCount() {
        return contactServiceListList.size();
    }


    class ServiceNumberViewHolder extends RecyclerView.ViewHolder {
        TextView contactNum;
        ImageView imgcall,imgWhatsapp;

        public ServiceNumberViewHolder(@NonNull View itemView) {
            super(itemView);
            imgcall = itemView.findViewById(R.id.imgcall);
            imgWhatsapp = itemView.findViewById(R.id.imgWhatsapp);
            contactNum = itemView.findViewById(R.id.contactNum);
        }
    }

    private void makeNumberDialable(TextView textView) {
        customTextView(textView);
    }


    // Makes the whole number clickable (opens the dialer) and colours it without underline
    private void customTextView(final TextView view) {
        // The span covers the full text, from 0 to its length, so a tap anywhere on the number
        // triggers onClick.
        SpannableStringBuilder spanTxt = new SpannableStringBuilder(
                view.getText().toString());
        spanTxt.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                dialNumber(view);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(view.getContext().getResources()
                        .getColor(R.color.call_color));
            }
        }, 0, spanTxt.length(), 0);
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpan, and
        // the number would not react to taps.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setText(spanTxt, TextView.BufferType.SPANNABLE);
    }

    private void dialNumber(TextView num) {

        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + num.getText().toString()));
        context.startActivity(intent);
    }

    private void openWhatapp(String contactNumber) {

        // Formatting is stripped first: "017-1234 5678" becomes "01712345678", which starts with 0
        // and is handled as Bangladesh.
        String phoneNumber = WebClientService.isNull(contactNumber) ? "" : contactNumber.replaceAll("[^0-9]", "");

        if (phoneNumber.isEmpty()) return;
        int countryCode;
        String regionCode;

        // Determine country based on number startsWith
        if (phoneNumber.startsWith("9") || phoneNumber.startsWith("7") || phoneNumber.startsWith("8") || phoneNumber.startsWith("6")) {
            // A first digit of 6, 7, 8 or 9 is taken as Indian. Anything else, including a leading
            // 0 or 1, falls to Bangladesh with code 880.
            countryCode = 91;
            regionCode = "IN";
        } else {
            countryCode = 880;
            regionCode = "BD";
        }

        // Validate using libphonenumber
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {
            // Parse and validity failures throw here and are caught below, so nothing opens.
            Phonenumber.PhoneNumber parsedNumber = phoneUtil.parse(phoneNumber, regionCode);
            // Throwing sends an unparseable or invalid number to the same catch block, so the
            // toast appears and no link is opened.
            if (!phoneUtil.isValidNumber(parsedNumber)) {
                throw new Exception("Invalid phone number");
            }

            // For "9876543210" this sends phone=%2B919876543210, because Uri.encode escapes the
            // plus sign. The national number drops a trunk 0: "01712345678" sends %2B8801712345678.
            String url = "https://api.whatsapp.com/send?phone=" + Uri.encode("+" + countryCode + parsedNumber.getNationalNumber());
            // ACTION_VIEW on an https link lets the system hand it to any app that accepts such
            // links.
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            context.startActivity(i);

        } catch (Exception e) {
            // This also catches a failure to start the activity; either way the user is told.
            e.printStackTrace();
            Toast.makeText(context, R.string.whatsapp_cannot_open_number, Toast.LENGTH_SHORT).show();
        }
    }
}
