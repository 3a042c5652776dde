/*
 * Static string helpers: HTML tag stripping, masking a run of characters, counting regex split
 * pieces and decoding decimal &# entities.
 */
package happy.util;

import android.text.TextUtils;

public class StringFunction {

	/**
	 * 
	 * 过滤html代码（保留br和img标签）
	 * 
	 * @param html 含有html的内容
	 * 
	 * @return 已经去掉html代码的内容
	 */

	public static String FilterHtml(String html) {
		// The lookahead only checks the text right after '<', so any tag whose name starts with br
		// or img stays, while closing tags such as </p> are removed; null html throws.
		String regTagXB = "<(?!br|img)[^>]+>" ,
		result = html.replaceAll(regTagXB, "").trim();
		return result;
	}
	/**
	 * 字符串替换
	 * 
	 **/
	public static String strReplaceSubStr(String input,int pos,int len,char subChar) {
		// Example: "13812345678" with pos 3, len 4 and '*' gives "138****5678"; null, empty or
		// too-short input comes back unchanged.
		if (!TextUtils.isEmpty(input) && input.length() >= pos+len) {
			StringBuilder sbBuilder = new StringBuilder();

			sbBuilder.append(input.substring(0, pos));

			for (int i = 0; i < len; i++) {
				sbBuilder.append(subChar);
			}

			sbBuilder.append(input.substring(pos+len));

			return sbBuilder.toString();

		}
		return input;
	}
	
	/**
	 *返回父串按子串（正则）分割后的段数
	 *
	 *当该子串没出现时，返回1
	 *
	 **/
	public static int CountSubString(String parent,String child){
		// child is a regex and split drops trailing empty pieces, so "a,b," split by "," gives 2
		// and "abc" split by "." gives 0.
		String[] strList=parent.split(child);
		return strList.length;
	}
	public static String UnicodeToGBK2(String bb){
		
		String rs="";
		String s = bb.replace("&nbsp;"," ");
		// Splitting on ';' removes every semicolon, entity or not: "x&#65;y" gives "x", 'A' and
		// "y", so "xAy", while "a;b" becomes "ab".
		String[] parts=s.split(";");
		for(int i=0;i<parts.length;i++){
			int strIndex=parts[i].indexOf("&#");
			String newstr=parts[i];
			if(strIndex>-1){
				if(strIndex>0){
					String kstr=newstr.substring(0, strIndex);
					rs+=kstr;
					newstr=newstr.substring(strIndex);
				}
				// Whatever follows &# in the piece must be a decimal number or parseInt throws;
				// the char cast keeps only the low 16 bits.
				int code=Integer.parseInt(newstr.replace("&#", ""));
				char ch=(char)code;
				rs+=ch;
			}else{
				rs+=parts[i];
			}
		}
		return rs;
	}

}
