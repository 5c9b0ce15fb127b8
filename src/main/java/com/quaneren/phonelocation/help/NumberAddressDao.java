/*
 * Looks up carrier, province, city and area for an 11-digit mobile number in a read-only SQLite
 * file under the app's files directory. A number that fails the pattern leaves the returned bean
 * with no fields set.
 */
package com.quaneren.phonelocation.help;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quaneren.phonelocation.bean.NumberAddressBean;

public class NumberAddressDao {

	/**
	 * 根据传入的号码，返回一个用于归属地查询的结果
	 * @param number 要查询的号码
	 * @param pkgName 应用包名，用于定位数据库文件
	 * @return 归属地查询结果
	 */
	public static NumberAddressBean getLocation(String number,String pkgName){
		NumberAddressBean bean=new NumberAddressBean();
		// 1.打开数据库
		String path = String.format("/data/data/%s/files/phone.db",pkgName);
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
		// 2.判断手机号码（的格式）
		if(number.matches("^1[34578]\\d{9}$")){
			// The phones table is keyed by the first seven digits, so 13812345678 is looked up as
			// 1381234. Column 2 gives the carrier type and column 3 gives the regions id.
			Cursor cursor = db.rawQuery("select * from phones where number=?", new String[]{number.substring(0, 7)});
			if(cursor.moveToNext()){
				String areaCode = cursor.getString(3);//区号
				int type=cursor.getInt(2);
				// Type codes 1 to 6 map to carrier labels, and any other value leaves type unset.
				switch (type) {
				case 1:
					bean.setType("移动");
					break;
				case 2:
					bean.setType("联通");
					break;
				case 3:
					bean.setType("电信");
					break;
				case 4:
					bean.setType("电信虚拟运营商");
					break;
				case 5:
					bean.setType("联通虚拟运营商");
					break;
				case 6:
					bean.setType("移动虚拟运营商");
					break;
				}
				// 3.根据区号查询地区
				cursor.close();
				cursor = db.rawQuery("select * from regions where id=?", new String[]{areaCode});
				
				if(cursor.moveToNext()){
					// In regions, column 1 is the province, column 2 the city and column 4 the
					// area.
					String city = cursor.getString(2);// 市
					String province = cursor.getString(1);// 省
					bean.setCity(city);
					bean.setProvince(province);
					bean.setArea(cursor.getString(4));
				}
			}
			// Closes the regions cursor, or the phones cursor when no prefix row matched. This
			// happens because the variable was reassigned only after the first cursor was closed.
			cursor.close();
		}
		else{
			switch (number.length()) {
			case 3:
				// 判断110
				if("110".equals(number)){
					
				}
				else if("120".equals(number)){
					
				}
				break;
			default:
				break;
			}
		}
		// 4.释放资源
		db.close();
		return bean;
	}
	
}
