/*
 * Turns face tokens in chat text into inline image tags or bracketed names, loading the face table
 * from an XML raw resource on first use. replaceFace fills the shared AppStatus maps through
 * parseFace when faceHotKeyMap is empty. It then rewrites every token whose hot key it finds
 * there.
 */
package happy.util;

import android.content.Context;

import com.pelnenix.live.R;

import happy.application.AppStatus;
import happy.entity.Face;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FaceOrItemUtil {

	public static String replaceFace(Context sContext, String sContent) {
		if (AppStatus.faceHotKeyMap.isEmpty()) {
			parseFace(sContext);
		}

		String content = sContent;

		// Matches "/[MRF_" followed by digits, with no closing bracket. Matching runs on the
		// original text while the replacements build up in content.
		Pattern p = Pattern.compile("(\\/\\[MRF_\\d+)");
		Matcher m = p.matcher(sContent);

		while (m.find()) {
			String faceHk = m.group(1);
			if (faceHk.substring(0, 6).equalsIgnoreCase("/[MRF_")) {
				try {
					String sFaceHK = faceHk;
					// Looks the token up as written, then lowercased, then uppercased; the first
					// hit wins.
					Face face = AppStatus.faceHotKeyMap.get(sFaceHK);
					if (face != null) {
						String fileName = face.sFilePath;
						// Turns the file path into an R.raw field name; for example, "01.png"
						// becomes "face01.png" and then "face01". A path shorter than 4 characters
						// throws here, and the outer catch leaves the token unchanged.
						if (!fileName.substring(0, 4).equals("face")) {
							fileName = "face" + fileName;
						}
						if (fileName.contains(".png")) {
							fileName = fileName.substring(0,
									(fileName.length() - 4));
						}
						String faceName = face.sName;
						try {
							// getField throws when no such raw resource exists, so the catch below
							// writes "[name]" instead of an img tag whose src is the resource id.
							// With LITERAL, replaceAll swaps every copy of the token, so later
							// matches of the same token find nothing left to replace.
							if (R.raw.class.getField(fileName) != null) {
								content = Pattern
										.compile(faceHk, Pattern.LITERAL)
										.matcher(content)
										.replaceAll(
												"<img src='"
														+ R.raw.class.getField(
																fileName).get(
																sContext)
														+ "'/>");
							}
						} catch (Exception e) {
							content = Pattern
									.compile(faceHk, Pattern.LITERAL)
									.matcher(content)
									.replaceAll("[" + faceName + "]");
						}
					} else {
						sFaceHK = sFaceHK.toLowerCase();
						face = AppStatus.faceHotKeyMap.get(sFaceHK);
						if (face != null) {
							String fileName = face.sFilePath;
							if (!fileName.substring(0, 4).equals("face")) {
								fileName = "face" + fileName;
							}
							if (fileName.contains(".png")) {
								fileName = fileName.substring(0,
										(fileName.length() - 4));
							}
							String faceName = face.sName;
							try {
								if (R.raw.class.getField(fileName) != null) {
									content = Pattern
											.compile(faceHk, Pattern.LITERAL)
											.matcher(content)
											.replaceAll(
													"<img src='"
															+ R.raw.class
																	.getField(
																			fileName)
																	.get(sContext)
															+ "'/>");
								}
							} catch (Exception e) {
								content = Pattern
										.compile(faceHk, Pattern.LITERAL)
										.matcher(content)
										.replaceAll("[" + faceName + "]");
							}
						} else {
							sFaceHK = sFaceHK.toUpperCase();
							face = AppStatus.faceHotKeyMap.get(sFaceHK);
							if (face != null) {
								String fileName = face.sFilePath;
								if (!fileName.substring(0, 4).equals("face")) {
									fileName = "face" + fileName;
								}
								if (fileName.contains(".png")) {
									fileName = fileName.substring(0,
											(fileName.length() - 4));
								}
								String faceName = face.sName;
								try {
									if (R.raw.class.getField(fileName) != null) {
										content = Pattern
												.compile(faceHk,
														Pattern.LITERAL)
												.matcher(content)
												.replaceAll(
														"<img src='"
																+ R.raw.class
																		.getField(
																				fileName)
																		.get(sContext)
																+ "'/>");
									}
								} catch (Exception e) {
									content = Pattern
											.compile(faceHk, Pattern.LITERAL)
											.matcher(content)
											.replaceAll("[" + faceName + "]");
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return content;
	}

	@SuppressWarnings("deprecation")
	private static void parseFace(Context sContext) {
		MyXml FaceXml = new MyXml();
		FaceXml.loadIS(sContext.getResources().openRawResource(
				R.raw.faceconfig_mr), "GB2312");
		FaceXml.SelectNodeToList("FC");
		AppStatus.facesMap = new HashMap<Integer, String>();
		while (FaceXml.QueryNode(false) != null) {
			try {
				Face face = new Face();
				face.sHotKey = FaceXml.GetValueByName("HK");
				face.sFilePath = FaceXml.GetValueByName("FP");
				face.sName = FaceXml.GetValueByName("FN");

				AppStatus.faceHotKeyMap.put(face.sHotKey, face);
				AppStatus.facePathMap.put(face.sFilePath, face);

				// getIdentifier returns 0 when FP minus its last 4 characters names no raw
				// resource, so all such faces share key 0 in facesMap.
				int id = sContext.getResources().getIdentifier(
						face.sFilePath.substring(0,
								(face.sFilePath.length() - 4)), "raw",
						sContext.getPackageName());

				AppStatus.facesMap.put(id, face.sHotKey);

				AppStatus.faceList.add(face);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		Utility.compareFaceList(AppStatus.faceList);

	}

}
