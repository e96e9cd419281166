// Part of the iTunes stand-in (see IiTunes): reads the plist that iTunes writes as
// "iTunes Music Library.xml", and writes an empty library (.itl and .xml) where one is asked for.
package iTunes.def;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

class Library {

	final IITLibraryPlaylist library;
	final List<IITPlaylist> playlists = new ArrayList<IITPlaylist>();

	private Library(IITLibraryPlaylist library) {
		this.library = library;
		playlists.add(library);
	}

	/**
	 * Unlike iTunes, whose .itl is its real database, this stub writes one text line to the .itl
	 * and keeps every track and playlist in the XML, which read parses.
	 */
	static void writeEmpty(File itl, File xml) throws IOException {
		itl.getParentFile().mkdirs();
		if (!itl.exists()) {
			try (FileOutputStream out = new FileOutputStream(itl)) {
				out.write(("iTunes stand-in library " + IiTunes.VERSION + "\n").getBytes(StandardCharsets.UTF_8));
			}
		}
		try (Writer w = new OutputStreamWriter(new FileOutputStream(xml), StandardCharsets.UTF_8)) {
			w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
					+ "<!DOCTYPE plist PUBLIC \"-//Apple Computer//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
					+ "<plist version=\"1.0\">\n<dict>\n"
					+ "\t<key>Major Version</key><integer>1</integer>\n"
					+ "\t<key>Minor Version</key><integer>1</integer>\n"
					+ "\t<key>Application Version</key><string>" + IiTunes.VERSION + "</string>\n"
					+ "\t<key>Music Folder</key><string>" + itl.getParentFile().toURI() + "</string>\n"
					+ "\t<key>Tracks</key>\n\t<dict>\n\t</dict>\n"
					+ "\t<key>Playlists</key>\n\t<array>\n"
					+ "\t\t<dict>\n\t\t\t<key>Name</key><string>Library</string>\n"
					+ "\t\t\t<key>Master</key><true/>\n"
					+ "\t\t\t<key>Playlist Items</key>\n\t\t\t<array>\n\t\t\t</array>\n\t\t</dict>\n"
					+ "\t</array>\n</dict>\n</plist>\n");
		}
	}

	@SuppressWarnings("unchecked")
	static Library read(File xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		Element root = builder.parse(xml).getDocumentElement();
		Map<String, Object> plist = (Map<String, Object>) value(firstElement(root.getFirstChild()));

		Map<Long, IITTrack> byId = new HashMap<Long, IITTrack>();
		List<IITTrack> all = new ArrayList<IITTrack>();
		Map<String, Object> tracks = (Map<String, Object>) plist.getOrDefault("Tracks", new HashMap<String, Object>());
		for (Object o : tracks.values()) {
			Map<String, Object> t = (Map<String, Object>) o;
			String location = (String) t.get("Location");
			if (location != null && location.startsWith("file:")) {
				location = new File(new URI(location.replace("file://localhost/", "file:///"))).getPath();
			}
			IITTrack track = location != null || "File".equals(t.get("Track Type"))
					? new IITFileOrCDTrack(location, number(t.get("Season")))
					: new IITTrack();
			track.trackID = (int) number(t.get("Track ID"));
			track.name = (String) t.get("Name");
			track.artist = (String) t.get("Artist");
			track.album = (String) t.get("Album");
			track.genre = (String) t.get("Genre");
			track.kindAsString = (String) t.get("Kind");
			track.size = (int) number(t.get("Size"));
			long seconds = number(t.get("Total Time")) / 1000;
			track.time = seconds / 60 + ":" + String.format("%02d", seconds % 60);
			byId.put(Long.valueOf(track.trackID), track);
			all.add(track);
		}
		IITLibraryPlaylist master = null;
		List<IITPlaylist> others = new ArrayList<IITPlaylist>();
		List<Object> lists = (List<Object>) plist.getOrDefault("Playlists", new ArrayList<Object>());
		for (Object o : lists) {
			Map<String, Object> p = (Map<String, Object>) o;
			List<IITTrack> items = new ArrayList<IITTrack>();
			for (Object i : (List<Object>) p.getOrDefault("Playlist Items", new ArrayList<Object>())) {
				IITTrack t = byId.get(Long.valueOf(number(((Map<String, Object>) i).get("Track ID"))));
				if (t != null) {
					items.add(t);
				}
			}
			if (master == null && Boolean.TRUE.equals(p.get("Master"))) {
				master = new IITLibraryPlaylist((String) p.get("Name"), items);
			} else {
				others.add(new IITPlaylist((String) p.get("Name"), items));
			}
		}
		Library lib = new Library(master != null ? master : new IITLibraryPlaylist("Library", all));
		lib.playlists.addAll(others);
		return lib;
	}

	private static long number(Object o) {
		return o instanceof Long ? ((Long) o).longValue() : 0;
	}

	private static Element firstElement(Node n) {
		while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
			n = n.getNextSibling();
		}
		return (Element) n;
	}

	/**
	 * Only dict, array, integer, true and false get typed values; any other plist tag, such as
	 * real or date, comes back as its text.
	 */
	private static Object value(Element e) {
		String tag = e.getTagName();
		if (tag.equals("dict")) {
			Map<String, Object> map = new LinkedHashMap<String, Object>();
			for (Element k = firstElement(e.getFirstChild()); k != null; ) {
				Element v = firstElement(k.getNextSibling());
				map.put(k.getTextContent(), value(v));
				k = firstElement(v.getNextSibling());
			}
			return map;
		} else if (tag.equals("array")) {
			List<Object> list = new ArrayList<Object>();
			for (Element v = firstElement(e.getFirstChild()); v != null; v = firstElement(v.getNextSibling())) {
				list.add(value(v));
			}
			return list;
		} else if (tag.equals("integer")) {
			return Long.valueOf(e.getTextContent().trim());
		} else if (tag.equals("true") || tag.equals("false")) {
			return Boolean.valueOf(tag);
		}
		return e.getTextContent();
	}
}
