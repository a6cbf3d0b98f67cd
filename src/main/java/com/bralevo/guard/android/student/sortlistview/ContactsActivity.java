/*
 * Reads each phone number from the system contacts into a list of name/phone maps, sorts it by
 * name, and shows it through a SimpleAdapter. A tap passes that row's map to onPick, the hook
 * subclasses override. By default onPick returns the number to the caller as the screen's result
 * and closes the screen.
 */
package com.bralevo.guard.android.student.sortlistview;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.activity.BaseActivity;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 通讯录：the phone's contacts sorted by name; the number picked goes back as "phone_contact".
 */
public class ContactsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * One map per phone number, with keys "name" and "phone"; the list order is the row order,
	 * which onItemClick relies on.
	 */
	protected List<HashMap<String, String>> contacts = new ArrayList<HashMap<String, String>>();
	protected TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_contacts);
		title = (TextView) findViewById(R.id.title_textView);
		title.setText("通讯录");
		readContacts();
		ListView lst = (ListView) findViewById(R.id.contacts_lst);
		lst.setAdapter(new SimpleAdapter(this, contacts, R.layout.item_contact, new String[] { "name", "phone" },
				new int[] { R.id.contact_name, R.id.contact_phone }));
		lst.setOnItemClickListener(this);
	}

	private void readContacts() {
		Cursor cursor = getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				HashMap<String, String> contact = new HashMap<String, String>();
				contact.put("name", cursor.getString(0));
				// Spaces and hyphens are removed, e.g. "138-0013 8000" becomes "13800138000".
				contact.put("phone", cursor.getString(1).replaceAll("[ -]", ""));
				contacts.add(contact);
			}
			cursor.close();
		}
		// The Chinese-locale collator orders names by that locale's rules rather than raw char
		// codes; a null or empty cursor leaves an empty list, which sorts to nothing.
		final Collator collator = Collator.getInstance(Locale.CHINA);
		Collections.sort(contacts, new Comparator<HashMap<String, String>>() {
			@Override
			public int compare(HashMap<String, String> a, HashMap<String, String> b) {
				return collator.compare(a.get("name"), b.get("name"));
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes contacts directly because the adapter was built from this same sorted
		// list.
		onPick(contacts.get(position));
	}

	/** 选中联系人 */
	protected void onPick(HashMap<String, String> contact) {
		Intent data = new Intent();
		data.putExtra("phone_contact", contact.get("phone"));
		setResult(RESULT_OK, data);
		finish();
	}

	public void back(View v) {
		finish();
	}
}
