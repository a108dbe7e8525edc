/*
 * Reads the device contacts' phone entries into a list of maps keyed "name" and "phone".
 */
package com.renvatia.book.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhoneListUtils {

    /**
     * Reads every phone entry of the contacts as a map with "name" and "phone".
     */
    public static List<Map<String, String>> getDataList(Context context) {
        List<Map<String, String>> list = new ArrayList<>();
        // Reading contacts needs the contacts permission. A contact with several numbers yields
        // one map per number.
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        // A null cursor gives an empty list.
        if (cursor == null) {
            return list;
        }
        while (cursor.moveToNext()) {
            Map<String, String> map = new HashMap<>();
            // Indexes 0 and 1 follow the projection order: display name, then number.
            map.put("name", cursor.getString(0));
            map.put("phone", cursor.getString(1));
            list.add(map);
        }
        cursor.close();
        return list;
    }
}
