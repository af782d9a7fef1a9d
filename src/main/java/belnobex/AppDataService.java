/*
 * Fetches theme listings from a SOAP web service and turns them into OnlineTheme entries, offering
 * only themes whose package is not installed on the device. getRecommendedApps and getFolderApps
 * each send the same six-property request and differ in the folder they ask for and in how they
 * filter the reply. Each returned property is read as a file name, a package name is parsed out of
 * it, and PackageManager is asked whether that package exists. An entry is built only for packages
 * it does not find, pairing an image URL on the service host with a Play Store link.
 * getPreviewUrls sends nothing and only composes URLs.
 */
package belnobex;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

import soapcore.ServiceFault;
import soapmodel.RequestEnvelope;
import soapmodel.SoapProperty;
import soapmodel.SoapRequest;
import soaptransport.SoapTransport;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class AppDataService {
	/**
	 * Assigned from the activity at the start of each fetch method and read by isInstalled, so
	 * isInstalled can only be used once a fetch has set it.
	 */
	PackageManager packageManager;

	/**
	 * getPackageInfo either succeeds or throws NameNotFoundException, which turns the result to
	 * false; the GET_ACTIVITIES detail it returns is discarded.
	 */
	private boolean isInstalled(String packageName) {
		boolean found = true;

		try {
			packageManager
					.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			found = false;
		}

		return found;
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public ArrayList<OnlineTheme> getRecommendedApps(Activity activity, String timeZoneId,
			String token) {
		packageManager = activity.getPackageManager();
		RequestEnvelope envelope = null;

		ArrayList<OnlineTheme> items = new ArrayList<OnlineTheme>();
		// With this flag on, the calling thread's StrictMode policy is relaxed to permit
		// everything, so the blocking SOAP call below may run on the main thread without a
		// NetworkOnMainThreadException.
		if (NetworkSettings.permitMainThreadNetwork) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		// the envelope is used to wrap our request to the web service and
		// contains clients should indicate which version number they are using

		String SERVICE_NAMESPACE = "GetAppsData";
		String SERVICE_URL = AppConstants.serviceHost + "/AppDataAccessService.asmx?WSDL";
		String OPERATION_NAME = "GetAppsData1";

		// The request carries the account fields and package name from AppConstants, the fixed
		// folder "Recommanded" and the caller's token; the same folder name reappears in the image
		// URL built below, so both must change together.
		SoapRequest request = new SoapRequest(SERVICE_NAMESPACE, OPERATION_NAME);
		SoapProperty userName = new SoapProperty();
		userName.setName("UserId");
		userName.setValue(AppConstants.contactEmail);
		SoapProperty pass = new SoapProperty();
		pass.setName("Password");
		pass.setValue(AppConstants.contactPassword);
		SoapProperty Package = new SoapProperty();
		Package.setName("PackageId");
		Package.setValue(AppConstants.appPackageName);
		SoapProperty FolderName = new SoapProperty();
		FolderName.setName("FolderName");
		FolderName.setValue("Recommanded");
		SoapProperty CallActionName = new SoapProperty();
		CallActionName.setName("CallActionName");
		CallActionName.setValue("name");
		SoapProperty TokenId = new SoapProperty();
		TokenId.setName("TokenId");
		TokenId.setValue(token);
		request.addProperty(userName);
		request.addProperty(pass);
		request.addProperty(Package);
		request.addProperty(FolderName);
		request.addProperty(CallActionName);
		request.addProperty(TokenId);
		envelope = new RequestEnvelope(110);
		envelope.setRequest(request);
		envelope.implicitTypes = true;
		SoapTransport transport = new SoapTransport(SERVICE_URL);

		try {

			// The SOAP action is namespace and operation joined by a slash,
			// "GetAppsData/GetAppsData1". Transport failures are only printed; parsing still runs,
			// and whatever exception it then meets is caught further down.
			transport.call(SERVICE_NAMESPACE + "/" + OPERATION_NAME, envelope);

		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		try {

			// Each child property of the response is one file name; a reply with a single child
			// containing "Invalid" counts as a rejection and gives an empty list.
			SoapRequest result = (SoapRequest) envelope.getResponse();
			String[] names = new String[result.getPropertyCount()];
			if (result.getPropertyCount() == 1
					&& result.getProperty(0).toString().contains("Invalid")) {
				return items;
			}

			// Any exception while parsing one name ends the whole loop, and the items already
			// added are returned; a name with no '.', or no '_' before its last '-', makes
			// substring throw this way.
			for (int i = 0; i < result.getPropertyCount(); i++) {
				// As we know the structure of the web service we expect we can
				// loop through the children

				// If not then we could try and be more defensive in examining
				// the object
				names[i] = result.getProperty(i).toString();
				String region, place, zoneId, themePackage;
				// Names look like "Region_Place-package.ext". For "All_All-com.demo.cartoon.png":
				// baseName is "All_All-com.demo.cartoon", zoneId is "All/All" and themePackage is
				// "com.demo.cartoon".
				String baseName = names[i].substring(0, names[i].lastIndexOf("."));
				// The place ends at the last '-', which a package name can't hold; its own last '_'
				// splits it, whatever underscores the package part has.
				region = baseName.substring(0, baseName.lastIndexOf("_", baseName.lastIndexOf("-")));
				place = baseName.substring(baseName.lastIndexOf("_", baseName.lastIndexOf("-")) + 1,
						baseName.lastIndexOf("-"));
				zoneId = region.trim() + "/" + place;

				themePackage = baseName.substring(baseName.lastIndexOf("-") + 1, baseName.length());

				if (!isInstalled(themePackage)) {
					// keyboardPattern equals baseName, and its text after the last '.' becomes the
					// title, so "All_All-com.demo.cartoon" gives "Cartoon Theme" with image
					// <host>/admin/apps/<app
					// package>/<token>/Recommanded/All_All-com.demo.cartoon.png. An empty last
					// segment makes substring(0, 1) throw and ends the loop.
					String keyboardPattern = names[i].substring(0,
							names[i].lastIndexOf("."));
					String keyboardName = keyboardPattern.substring(
							keyboardPattern.lastIndexOf(".") + 1,
							keyboardPattern.length());
					keyboardName = keyboardName.substring(0, 1).toUpperCase()
							+ keyboardName.substring(1, keyboardName.length());
					// Kept only when the region/place pair matches timeZoneId or is the wildcard
					// "All/All".
					if (timeZoneId.trim().equals(zoneId) || zoneId.equals("All/All"))
						items.add(new OnlineTheme(
								keyboardName + " Theme",
								AppConstants.serviceHost + "/admin/apps/"
										+ AppConstants.appPackageName + "/"
										+ token + "/Recommanded/"
										+ keyboardPattern + ".png",
								"https://play.google.com/store/apps/details?id=" + themePackage));
				}
			}
		} catch (ServiceFault e) {
			// A fault reply returns the list as it stands.
			return items;
		} catch (NullPointerException e) {
			// Other failures, for instance result being null after a failed call, are only logged
			// and fall through to return the list.
			Log.e("main", "null pointer " + e);
		} catch (Exception e) {
			Log.e("main", "null pointer " + e);
		}

		return items;
	}

	/**
	 * Sends the same request but with AppConstants.themeFolderName as the folder, and applies no
	 * time-zone filter. Each name minus its extension is used directly as the package name:
	 * "com.demo.cartoon.png" gives package "com.demo.cartoon", title "Cartoon Theme", an image
	 * under <token>/<theme folder>/com.demo.cartoon.png and a Play Store link for that package.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public ArrayList<OnlineTheme> getFolderApps(Activity activity, String token) {
		packageManager = activity.getPackageManager();
		RequestEnvelope envelope = null;

		ArrayList<OnlineTheme> items = new ArrayList<OnlineTheme>();
		if (NetworkSettings.permitMainThreadNetwork) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		// the envelope is used to wrap our request to the web service and
		// contains clients should indicate which version number they are
		// using

		String SERVICE_NAMESPACE = "GetAppsData";
		String SERVICE_URL = AppConstants.serviceHost + "/AppDataAccessService.asmx?WSDL";
		String OPERATION_NAME = "GetAppsData1";

		SoapRequest request = new SoapRequest(SERVICE_NAMESPACE, OPERATION_NAME);
		SoapProperty userName = new SoapProperty();
		userName.setName("UserId");
		userName.setValue(AppConstants.contactEmail);
		SoapProperty pass = new SoapProperty();
		pass.setName("Password");
		pass.setValue(AppConstants.contactPassword);
		SoapProperty Package = new SoapProperty();
		Package.setName("PackageId");
		Package.setValue(AppConstants.appPackageName);
		SoapProperty FolderName = new SoapProperty();
		FolderName.setName("FolderName");
		FolderName.setValue(AppConstants.themeFolderName);
		SoapProperty CallActionName = new SoapProperty();
		CallActionName.setName("CallActionName");
		CallActionName.setValue("name");
		SoapProperty TokenId = new SoapProperty();
		TokenId.setName("TokenId");
		TokenId.setValue(token);
		request.addProperty(userName);
		request.addProperty(pass);
		request.addProperty(Package);
		request.addProperty(FolderName);
		request.addProperty(CallActionName);
		request.addProperty(TokenId);
		envelope = new RequestEnvelope(110);
		envelope.setRequest(request);
		envelope.implicitTypes = true;
		SoapTransport transport = new SoapTransport(SERVICE_URL);

		try {

			transport.call(SERVICE_NAMESPACE + "/" + OPERATION_NAME, envelope);

		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		try {

			SoapRequest result = (SoapRequest) envelope.getResponse();
			String[] names = new String[result.getPropertyCount()];
			if (result.getPropertyCount() == 1
					&& result.getProperty(0).toString().contains("Invalid")) {
				return items;
			}

			for (int i = 0; i < result.getPropertyCount(); i++) {
				// As we know the structure of the web service we expect we
				// can
				// loop through the children

				// If not then we could try and be more defensive in examining
				// the object
				names[i] = result.getProperty(i).toString();

				// A name with no '.' makes substring throw, which ends the loop and returns what
				// was collected.
				String keyboardPattern = names[i].substring(0,
						names[i].lastIndexOf("."));

				if (!isInstalled(keyboardPattern)) {
					String slname = names[i].substring(0,
							names[i].lastIndexOf("."));
					// Only the segment after the package's last '.' is capitalised for the title.
					String pname = slname.substring(
							slname.lastIndexOf(".") + 1, slname.length());
					pname = pname.substring(0, 1).toUpperCase()
							+ pname.substring(1, pname.length());
					items.add(new OnlineTheme(pname + " Theme",
							AppConstants.serviceHost + "/admin/apps/"
									+ AppConstants.appPackageName + "/"
									+ token + "/"
									+ AppConstants.themeFolderName + "/"
									+ keyboardPattern + ".png",
							"https://play.google.com/store/apps/details?id=" + keyboardPattern));
				}
			}
		} catch (ServiceFault e) {
			return items;
		} catch (NullPointerException e) {
			Log.e("main", "null pointer " + e);
		} catch (Exception e) {
			Log.e("main", "null pointer " + e);
		}

		return items;
	}

	/**
	 * Builds seven screenshot URLs, m1.png to m7.png, under the theme's subfolder; for theme
	 * "blue" the first is <host>/admin/apps/<app package>/<token>/<theme folder>/blue/m1.png.
	 * Nothing is fetched, so the URLs are not checked to exist.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public String[] getPreviewUrls(String theme, String token) {
		if (NetworkSettings.permitMainThreadNetwork) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		String urls[];

		try {
			urls = new String[7];
			for (int i = 0; i < 7; i++)
				urls[i] = AppConstants.serviceHost + "/admin/apps/"
						+ AppConstants.appPackageName
						+ "/"
						+ token
						+ "/"
						+ AppConstants.themeFolderName
						+ "/"
						+ theme
						+ "/m"
						+ (i + 1)
						+ ".png";

		} catch (Exception e) {
			// If building throws, an empty array is returned rather than null, so callers can
			// iterate without a null check.
			urls = new String[0];
		}

		return urls;
	}

}
