/*
 * Converts plist note files into a small XML format, writing the result back over each source
 * file. scanDirectory walks one level of subdirectories under a root and calls exportToXml on
 * every file inside them. exportToXml parses the file with NotesParser, writes the recognized keys
 * as renamed XML elements, and overwrites the same path with the result.
 */
package app.notes;

import android.util.Xml;

import app.AppState;
import app.restore.CipherUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

public abstract class NoteXmlExporter {

    static ArrayList pendingFiles;

    public static void scanDirectory(String directoryPath) {

        pendingFiles = new ArrayList();
        File directory = new File(directoryPath);

        File[] files = directory.listFiles();
        if ((files != null) && (files.length > 0)) {
            System.out.println("List of files and directories " +
                    "in the specified directory:");
            for (File file : files) {

                // Each entry of the root is treated as a directory; listFiles returns null for
                // plain files, so those are skipped and files directly under the root are never
                // exported.
                File dir = new File(directoryPath + "/" + file.getName());
                File[] dirFiles = dir.listFiles();
                if (dirFiles == null) {
                    continue;
                }
                for (File f : dirFiles) {
                    exportToXml(f.getAbsolutePath());
                }

            }
        }

    }

    public static void exportToXml(String filePath) {

        NotesParser reader = new NotesParser();
        // A null map leaves the file untouched.
        HashMap noteData = reader.parsePlist(filePath);

        if (noteData != null) {
            // Elements come out in the HashMap's iteration order, not a fixed one, and keys not
            // matched below are dropped.
            Iterator<Map.Entry> itr = noteData.entrySet().iterator();
            StringWriter writer = null;
            try {
                XmlSerializer serializer = Xml.newSerializer();
                writer = new StringWriter();
                serializer.setOutput(writer);
                // Encoding is left null and standalone is set to true; indentation is switched on
                // right after.
                serializer.startDocument(null, Boolean.valueOf(true));
                serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
                serializer.startTag(null, "Notes");

                Map.Entry entry;
                while (itr.hasNext()) {
                    entry = itr.next();
                    if (entry.getKey().equals("note_datetime_c")) {
                        serializer.startTag(null, "CreatedDate");
                        serializer.text(String.valueOf(entry.getValue()));
                        serializer.endTag(null, "CreatedDate");
                    } else if (entry.getKey().equals("note_datetime_m")) {
                        serializer.startTag(null, "ModifiedDate");
                        serializer.text(String.valueOf(entry.getValue()));
                        serializer.endTag(null, "ModifiedDate");
                    } else if (entry.getKey().equals("Title")) {
                        serializer.startTag(null, "Title");
                        serializer.text(String.valueOf(entry.getValue()));
                        serializer.endTag(null, "Title");
                    } else if (entry.getKey().equals("Text")) {
                        serializer.startTag(null, "Text");
                        // Only the note text is passed through CipherUtil.getencodedstring; the
                        // other values are written with String.valueOf.
                        serializer.text(CipherUtil.getencodedstring((String) entry.getValue()));
                        serializer.endTag(null, "Text");
                    } else if (entry.getKey().equals("NoteColor")) {
                        serializer.startTag(null, "BgColor");
                        serializer.text(String.valueOf(entry.getValue()));
                        serializer.endTag(null, "BgColor");
                    } else if (entry.getKey().equals("audioData")) {
                        serializer.startTag(null, "Audio");
                        serializer.text(String.valueOf(entry.getValue()));
                        serializer.endTag(null, "Audio");

                        // IsLine is written only when an audioData entry exists, and it takes its
                        // value from the global AppState.isLine rather than from the note.
                        serializer.startTag(null, "IsLine");
                        serializer.text(String.valueOf(AppState.isLine));
                        serializer.endTag(null, "IsLine");

                    }

                }
                serializer.endTag(null, "Notes");
                serializer.endDocument();
                serializer.flush();

                // The whole document is built in the StringWriter before the file is opened, so an
                // exception while serializing leaves the original file as it was. Only then is the
                // file overwritten with the XML bytes in the platform default charset.
                FileOutputStream mfileOutput = new FileOutputStream(filePath);
                mfileOutput.write(writer.toString().getBytes());
                mfileOutput.flush();
                mfileOutput.close();

            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
