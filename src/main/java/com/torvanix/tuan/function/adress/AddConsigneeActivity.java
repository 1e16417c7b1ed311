/*
 * Shows a form for a delivery address and fills three cascading spinners (province, city,
 * district) from the local region database. onCreate reads the type and the address from the
 * intent, binds the views, then loads provinces and, when an address was passed, fills the form
 * and preselects its province. The item-selected listeners, the save listener and other classes
 * reach the private state only through the static getters and setters at the end. They call
 * loadCities and loadDistricts to fill the next level down. A type of 3 means editing: it changes
 * the title and keeps the address id.
 */
package com.torvanix.tuan.function.adress;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.torvanix.tuan.BaseActivity;
import com.torvanix.tuan.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AddressInfo;
import unnamed.CityItemSelectedListener;
import unnamed.DistrictItemSelectedListener;
import unnamed.ProvinceItemSelectedListener;
import unnamed.Region;
import unnamed.RegionDatabase;
import unnamed.SaveClickListener;

/**
 * 添加或修改配送地址。
 */
public class AddConsigneeActivity extends BaseActivity {
	private EditText nameEditText;
	private EditText phoneEditText;
	private EditText addressEditText;
	private EditText zipcodeEditText;
	private Button saveButton;
	private ProgressDialog savingDialog;

	private RegionDatabase regionDatabase;

	private Spinner provinceSpinner = null;
	private Spinner citySpinner = null;
	private Spinner districtSpinner = null;

	/**
	 * The selected region and zipcode values are written only through the static setters below;
	 * nothing in this class assigns them directly.
	 */
	private String selectedProvince = null;
	private String selectedCity = null;
	private String selectedDistrict = null;
	private String selectedTown = null;
	private String selectedStreet = null;
	private String selectedZipcode = null;

	/**
	 * Backing lists for the three spinners; loadRegions clears and refills them in place, and a
	 * new adapter is built after every load.
	 */
	private List<Region> provinces;
	private List<Region> cities;
	private List<Region> districts;

	/**
	 * 3 means editing an existing address; 2, the default when the intent lacks the extra, or any
	 * other value means adding.
	 */
	private int type;

	/**
	 * Set only in edit mode, from the passed address; stays null when adding.
	 */
	private String consigneeId;

	private AddressInfo consignee;

	/**
	 * Must run before initData, because loading provinces and filling the form write into these
	 * views. The saving dialog cannot be cancelled by the user, so it stays up until other code
	 * dismisses it.
	 */
	private void bindViews() {
		provinceSpinner = (Spinner) findViewById(R.id.province);
		citySpinner = (Spinner) findViewById(R.id.city);
		districtSpinner = (Spinner) findViewById(R.id.district);
		nameEditText = (EditText) findViewById(R.id.name);
		phoneEditText = (EditText) findViewById(R.id.phone_number);
		addressEditText = (EditText) findViewById(R.id.address);
		zipcodeEditText = (EditText) findViewById(R.id.zipcode);
		saveButton = (Button) findViewById(R.id.save);
		saveButton.setOnClickListener(new SaveClickListener(this));
		savingDialog = new ProgressDialog(this);
		savingDialog.setMessage(getString(R.string.saving_address));
		savingDialog.setCancelable(false);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		provinces = new ArrayList<Region>();
		cities = new ArrayList<Region>();
		districts = new ArrayList<Region>();
		regionDatabase = new RegionDatabase(this);
		// In edit mode the intent must carry an address, or reading its id fails.
		if (type == 3) {
			consigneeId = consignee.id;
		}
		// 载入省级地区数据
		loadProvinces();
		// fillForm runs after loadProvinces because it looks up the saved province in the freshly
		// loaded list.
		fillForm();
	}

	/**
	 * 填写表单，当consignee不为空时，显示对应的consignee数据内容。
	 */
	private void fillForm() {
		if (consignee != null) {
			nameEditText.setText("" + consignee.name);
			phoneEditText.setText("" + consignee.phone);
			addressEditText.setText("" + consignee.address);
			zipcodeEditText.setText("" + consignee.zip);
			// The region string holds names joined by commas, province first: "A,B,C" gives
			// province "A", city "B" and district "C", which loadCities and loadDistricts pick up
			// at index 1 and 2.
			String[] regions = consignee.region.split(",");
			// indexOf compares with Region.equals; a province name not in the table leaves the
			// spinner on its default first entry.
			if (provinces.indexOf(new Region(regions[0])) != -1) {
				provinceSpinner.setSelection(provinces.indexOf(new Region(regions[0])));
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentLayout(R.layout.activity_edit_address);
		type = getIntent().getIntExtra("com.torvanix.tuan.intent.extra.TYPE", 2);
		if (type == 3) {
			super.setTitleText(R.string.edit_address);
		} else {
			super.setTitleText(R.string.add_address);
		}
		consignee = (AddressInfo) getIntent().getSerializableExtra("com.torvanix.tuan.intent.extra.EXTRA_CONSIGNEE");
		bindViews();
		initData();
	}

	/**
	 * Code 4 closes the screen; any other code is ignored here.
	 */
	@Override
	protected void onFinishCode(int code) {
		switch (code) {
		case 4:
			finish();
			break;
		}
	}

	/**
	 * 创建地区spinner的adapter.
	 */
	private ArrayAdapter<String> createRegionAdapter(List<Region> regions) {
		// Names keep list order, so spinner position i always matches regions.get(i), which lets
		// listeners map a position back to its Region and code.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				toNames(regions));
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	/**
	 * 将列表对象转换成名称形式。
	 */
	private static List<String> toNames(List<Region> regions) {
		List<String> names = new ArrayList<String>();
		for (Region region : regions) {
			names.add(region.getName());
		}
		return names;
	}

	/**
	 * 执行查询。
	 */
	private void loadRegions(String sql, String[] args, List<Region> regions) {
		// Opens the region database, replaces the contents of the given list with one Region per
		// row and closes the database again. The name is read from the blob in column index 2 and
		// decoded as GBK, and the code comes from the column named code. Any exception is only
		// printed, so the list may end up shorter or empty. The close calls after the catch still
		// run in that case.
		regionDatabase.open();
		SQLiteDatabase database = regionDatabase.getDatabase();
		// Cleared before querying so that earlier results never mix with new ones, even when the
		// query fails.
		regions.clear();
		try {
			Cursor cur = database.rawQuery(sql, args);
			while (cur.moveToNext()) {
				String code = cur.getString(cur.getColumnIndex("code"));
				byte[] blob = cur.getBlob(2);
				String name = new String(blob, "gbk");
				Region region = new Region();
				region.setName(name);
				region.setCode(code);
				regions.add(region);
			}
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		database.close();
		regionDatabase.close();
	}

	public void loadProvinces() {
		// The province query takes no arguments, so every row of the province table is listed.
		loadRegions("select * from province", null, provinces);
		provinceSpinner.setAdapter(createRegionAdapter(provinces));
		provinceSpinner.setOnItemSelectedListener(new ProvinceItemSelectedListener(this));
	}

	public void loadCities(String pcode) {
		// Keeps only the cities whose pcode equals the given code; the adapter and the listener
		// are replaced on each call.
		loadRegions("select * from city where pcode=?", new String[] { String.valueOf(pcode) }, cities);
		citySpinner.setAdapter(createRegionAdapter(cities));
		citySpinner.setOnItemSelectedListener(new CityItemSelectedListener(this));
		// Selecting the saved city here can fire the city listener again, which goes on to load
		// districts. If the name is missing from this list, the first city is selected.
		if (consignee != null && consignee.region.split(",").length > 1) {
			citySpinner.setSelection(Math.max(0, cities.indexOf(new Region(consignee.region.split(",")[1]))));
		}
	}

	public void loadDistricts(String pcode) {
		// Same flow as loadCities, one level down: only districts whose pcode matches are kept.
		loadRegions("select * from district where pcode=?", new String[] { String.valueOf(pcode) }, districts);
		districtSpinner.setAdapter(createRegionAdapter(districts));
		districtSpinner.setOnItemSelectedListener(new DistrictItemSelectedListener(this));
		// The third part of region, when present, is the saved district; if it is missing from this
		// list, the first district is selected.
		if (consignee != null && consignee.region.split(",").length > 2) {
			districtSpinner.setSelection(Math.max(0, districts.indexOf(new Region(consignee.region.split(",")[2]))));
		}
	}

	/**
	 * Static accessors let the listener, task and save classes read this activity's private
	 * fields; each takes the activity explicitly.
	 */
	public static EditText getNameEditText(AddConsigneeActivity instance) {
		return instance.nameEditText;
	}

	public static EditText getPhoneEditText(AddConsigneeActivity instance) {
		return instance.phoneEditText;
	}

	public static EditText getAddressEditText(AddConsigneeActivity instance) {
		return instance.addressEditText;
	}

	public static EditText getZipcodeEditText(AddConsigneeActivity instance) {
		return instance.zipcodeEditText;
	}

	public static List<Region> getProvinces(AddConsigneeActivity instance) {
		return instance.provinces;
	}

	public static List<Region> getCities(AddConsigneeActivity instance) {
		return instance.cities;
	}

	public static List<Region> getDistricts(AddConsigneeActivity instance) {
		return instance.districts;
	}

	public static int getType(AddConsigneeActivity instance) {
		return instance.type;
	}

	public static String getConsigneeId(AddConsigneeActivity instance) {
		return instance.consigneeId;
	}

	public static ProgressDialog getSavingDialog(AddConsigneeActivity instance) {
		return instance.savingDialog;
	}

	public static String getSelectedProvince(AddConsigneeActivity instance) {
		return instance.selectedProvince;
	}

	public static String getSelectedCity(AddConsigneeActivity instance) {
		return instance.selectedCity;
	}

	public static String getSelectedDistrict(AddConsigneeActivity instance) {
		return instance.selectedDistrict;
	}

	public static String getSelectedTown(AddConsigneeActivity instance) {
		return instance.selectedTown;
	}

	public static String getSelectedStreet(AddConsigneeActivity instance) {
		return instance.selectedStreet;
	}

	public static String getSelectedZipcode(AddConsigneeActivity instance) {
		return instance.selectedZipcode;
	}

	/**
	 * Each setter stores the value and returns it unchanged.
	 */
	public static String setSelectedProvince(AddConsigneeActivity instance, String selectedProvince) {
		instance.selectedProvince = selectedProvince;
		return selectedProvince;
	}

	public static String setSelectedCity(AddConsigneeActivity instance, String selectedCity) {
		instance.selectedCity = selectedCity;
		return selectedCity;
	}

	public static String setSelectedDistrict(AddConsigneeActivity instance, String selectedDistrict) {
		instance.selectedDistrict = selectedDistrict;
		return selectedDistrict;
	}

	public static String setSelectedTown(AddConsigneeActivity instance, String selectedTown) {
		instance.selectedTown = selectedTown;
		return selectedTown;
	}

	public static String setSelectedStreet(AddConsigneeActivity instance, String selectedStreet) {
		instance.selectedStreet = selectedStreet;
		return selectedStreet;
	}

	public static String setSelectedZipcode(AddConsigneeActivity instance, String selectedZipcode) {
		instance.selectedZipcode = selectedZipcode;
		return selectedZipcode;
	}
}
