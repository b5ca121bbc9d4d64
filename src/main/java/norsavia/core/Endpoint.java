package norsavia.core;

import android.net.Uri;

import java.util.Arrays;

public class Endpoint {

	public static final Uri secondaryUri = Uri.parse(StringDecoder.decode(""));
	public final String title;
	public final Uri uri;
	public static final Uri firstUri = Uri.parse(StringDecoder.decode(""));
	public final String name;
	public static final Uri primaryUri = Uri.parse(StringDecoder.decode(""));
	public final String description;
	private static final Endpoint[] entries;
	public static final Uri baseUri = Uri.parse(StringDecoder.decode(""));
	public final int kind;
	
	
	private static Uri thirdUri = Uri.parse(StringDecoder.decode(""));

	private static Uri altUri = Uri.parse(StringDecoder.decode(""));
	
	private static Uri fifthUri = Uri.parse(StringDecoder.decode(""));
	
	private static Uri weightedUri = Uri.parse(StringDecoder.decode(""));

	static {
		// The joined strings are built but not used.
		join(StringDecoder.decode(""), StringDecoder.decode(""));
		Endpoint endpoint1 = new Endpoint(StringDecoder.decode(""), StringDecoder.decode(""), firstUri, 0, StringDecoder.decode(""));
		join(StringDecoder.decode(""), StringDecoder.decode(""));
		Endpoint endpoint2 = new Endpoint(StringDecoder.decode(""), StringDecoder.decode(""), secondaryUri, 0, StringDecoder.decode(""));
		join(StringDecoder.decode(""), StringDecoder.decode(""));
		Endpoint endpoint3 = new Endpoint(StringDecoder.decode(""), StringDecoder.decode(""), primaryUri, 0, StringDecoder.decode(""));
		Endpoint endpoint4 = new Endpoint(StringDecoder.decode(""), StringDecoder.decode(""), thirdUri, 0, StringDecoder.decode(""));
		Endpoint endpoint5 = new Endpoint(StringDecoder.decode(""), StringDecoder.decode(""), baseUri, 1, StringDecoder.decode(""));
		Endpoint endpoint6 = new Endpoint(StringDecoder.decode(""), StringDecoder.decode(""), baseUri, 1, StringDecoder.decode(""));
		Endpoint endpoint7 = new Endpoint(StringDecoder.decode(""), StringDecoder.decode(""), baseUri, 1, StringDecoder.decode(""));
		Endpoint endpoint8 = new Endpoint(StringDecoder.decode(""), StringDecoder.decode(""), weightedUri, 1, StringDecoder.decode(""));
		Endpoint endpoint9 = new Endpoint(StringDecoder.decode(""), StringDecoder.decode(""), baseUri, 1, StringDecoder.decode(""));
		Endpoint endpoint10 = new Endpoint(StringDecoder.decode(""), StringDecoder.decode(""), fifthUri, 1, StringDecoder.decode(""));
		Endpoint endpoint11 = new Endpoint(StringDecoder.decode(""), StringDecoder.decode(""), altUri, 1, StringDecoder.decode(""));
		entries = new Endpoint[]{endpoint1, endpoint2, endpoint3, endpoint4, endpoint5, endpoint6, endpoint7, endpoint8, endpoint9, endpoint10, endpoint11};
	}

	public Endpoint(String name, String description, Uri uri, int type, String desc) {
		this.title = description;
		this.uri = uri;
		this.name = name;
		this.kind = type;
		this.description = desc;
	}

	public static String[] getAllDescriptions() {
		String[] descriptions = getDescriptions();
		String[] values = new String[6];

		for (int i = 0; i < 6; i++) {
			values[i] = table[i].description;
		}

		int size = descriptions.length + values.length;
		String[] result = Arrays.copyOf(descriptions, size);
		System.arraycopy(values, 0, result, descriptions.length, values.length);
		return result;
	}

	public static String[] getDescriptions() {
		String[] descriptions = new String[entries.length];

		for (int i = 0; i < entries.length; i++) {
			descriptions[i] = entries[i].description;
		}
		return descriptions;
	}

	public static Endpoint[] getTable() {
		return table;
	}

	public static String[] getTitles() {
		String[] titles = new String[entries.length];

		for (int i = 0; i < entries.length; i++) {
			titles[i] = entries[i].title;
		}
		return titles;
	}

	public static String[] getAllTitles() {
		String[] titles = getTitles();
		String[] values = new String[6];

		for (int i = 0; i < 6; i++) {
			values[i] = table[i].title;
		}

		int size = titles.length + values.length;
		String[] result = Arrays.copyOf(titles, size);
		System.arraycopy(values, 0, result, titles.length, values.length);
		return result;
	}

	private static String join(String prefix, String suffix) {
		return prefix + StringDecoder.decode("") + suffix;
	}

	public static Endpoint[] getEntries() {
		return entries;
	}

	private static final Endpoint[] table = new Endpoint[]{
			new Endpoint(StringDecoder.decode(""), StringDecoder.decode(""), null, 0, StringDecoder.decode("")),
			new Endpoint(StringDecoder.decode(""), StringDecoder.decode(""), null, 0, StringDecoder.decode("")),
			new Endpoint(StringDecoder.decode(""), StringDecoder.decode(""), null, 0, StringDecoder.decode("")),
			new Endpoint(StringDecoder.decode(""), StringDecoder.decode(""), null, 0, StringDecoder.decode("")),
			new Endpoint(StringDecoder.decode(""), StringDecoder.decode(""), null, 0, StringDecoder.decode("")),
			new Endpoint(StringDecoder.decode(""), StringDecoder.decode(""), null, 0, StringDecoder.decode(""))
	};

}
