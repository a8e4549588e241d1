/*
 * Shows contact search results and lets the user open or call a contact. getFilter queries the
 * contacts provider for names that contain the typed text. For each match it builds an item with a
 * round photo or a letter tile, and publishResults swaps the new list in and refreshes the view.
 * Tapping a photo opens the contact by the _ID stored in the name view's tag. Tapping a name looks
 * up that contact's phone numbers and starts a call. Each adapter's constructor overwrites the
 * static context, so every holder uses the most recently given context.
 */
package com.quavinex.neolauncher;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for contact search results. It reuses AppInfo: label holds the display name, icon holds
 * the photo or letter tile, and contactId holds the contact _ID.
 */
public class ContactAdapter extends RecyclerView.Adapter {
    private ArrayList<AppInfo> contacts;
    /**
     * Static because ContactHolder is a static nested class and cannot reach instance fields. A
     * new adapter replaces it for all existing holders.
     */
    private static Context appContext;

    public ContactAdapter(Context context, List<AppInfo> recentContacts) {
        // The cast needs an ArrayList; any other List implementation throws ClassCastException
        // here.
        this.contacts = (ArrayList<AppInfo>) recentContacts;
        this.appContext = context;
    }

    @Override
    public int getItemCount() {
        // A null list gives 15 rows that bindContact leaves untouched.
        return contacts != null ? contacts.size() : 15;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createContactHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindContact((ContactHolder) holder, position);
    }

    public void bindContact(ContactHolder holder, int position) {
        // With no list, the holder is not changed, so a new row shows the layout's defaults and a
        // recycled row keeps its previous contact.
        if (contacts != null) {
            AppInfo contact = contacts.get(position);
            holder.photoView.setImageDrawable(contact.icon);
            holder.nameView.setText(contact.label);
            // The contact _ID is stored in the tag because both click listeners in ContactHolder
            // read it from there.
            holder.nameView.setTag(contact.contactId);
        }

    }

    public ContactHolder createContactHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_contact, parent, false);
        return new ContactHolder(view);
    }

    public static class ContactHolder extends RecyclerView.ViewHolder {

        ImageView photoView;
        TextView nameView;

        public ContactHolder(View view) {
            super(view);
            photoView = view.findViewById(R.id.rounded_iv_profile);
            nameView = view.findViewById(R.id.tv_label);
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI,
                            String.valueOf(nameView.getTag())));
                    appContext.startActivity(intent);
                }
            });
            nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("here", "here");
                    // Sets MainActivity's static flag before leaving for the call.
                    MainActivity.returnedFromContactsApp = true;
                    String phoneNumber = null;
                    ContentResolver cr = appContext.getContentResolver();
                    // Selects the phone rows whose CONTACT_ID equals the tagged _ID. The id is put
                    // into the selection string directly, not passed as an argument.
                    Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + nameView.getTag(), null, null);
                    // Each row overwrites phoneNumber, so a contact with several numbers is called
                    // on the last number the cursor returns.
                    while (phones.moveToNext()) {
                        phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    }
                    phones.close();
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                    // If the call cannot be started, for example a SecurityException when the call
                    // permission is missing, the context is cast to MainActivity and
                    // refreshContacts(false) is called.
                    try {
                        appContext.startActivity(intent);
                    } catch (Exception e) {
                        ((MainActivity) appContext).refreshContacts(false);
                    }

                }
            });
        }
    }

    /**
     * Each call returns a new Filter. Its results are written into this adapter's list.
     */
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // This runs on a worker thread, so the matches go into a list of their own and the
                // shown list is replaced only in publishResults. With fewer than 3 characters,
                // values stays null, so publishResults sets contacts to null and getItemCount
                // reports 15 placeholders.
                FilterResults filterResults = new FilterResults();
                if (constraint.length() >= 3) {
                    ColorGenerator generator = ColorGenerator.MATERIAL;
                    ArrayList<AppInfo> localContacts = new ArrayList<AppInfo>();
                    ContentResolver cr = appContext.getContentResolver();
                    // The pattern %constraint% matches the text anywhere in the name, so "ann"
                    // matches "Joanna". Rows come back sorted by display name.
                    Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI,
                            null, ContactsContract.Contacts.DISPLAY_NAME + " LIKE ? ", new String[]{"%" + constraint + "%"},
                            ContactsContract.Contacts.DISPLAY_NAME);
                    while (cursor.moveToNext()) {
                        String hasNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                        // Only contacts whose HAS_PHONE_NUMBER is above zero are kept, because a
                        // tap on the name starts a call.
                        if (Integer.parseInt(hasNumber) > 0) {
                            String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                            AppInfo contact = new AppInfo();
                            contact.label = name;
                            contact.contactId = Long.parseLong(id);
                            InputStream inputStream = ContactsContract.Contacts.openContactPhotoInputStream(
                                    appContext.getContentResolver(),
                                    ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(id)));
                            // With a photo, the bitmap is decoded, the stream is closed, and the
                            // corner radius is set to half the width: a 96-pixel photo gets radius
                            // 48, which makes a square photo a circle.
                            if (inputStream != null) {
                                Bitmap photo = BitmapFactory.decodeStream(inputStream);
                                try {
                                    inputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(appContext.getResources(), photo);
                                roundedBitmapDrawable.setCornerRadius(photo.getWidth() * 0.5f);
                                contact.icon = roundedBitmapDrawable;
                            } else {
                                // no photo: use a coloured tile with the first letter of the name
                                int colour = generator.getRandomColor();
                                contact.icon = TextDrawable.builder().buildRound("" + name.charAt(0), colour);
                            }
                            localContacts.add(contact);
                        }
                    }
                    cursor.close();
                    filterResults.values = localContacts;
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // For input shorter than 3 characters, values is null, which puts the adapter back
                // into placeholder mode.
                contacts = (ArrayList<AppInfo>) results.values;
                notifyDataSetChanged();
            }
        };

    }
}
