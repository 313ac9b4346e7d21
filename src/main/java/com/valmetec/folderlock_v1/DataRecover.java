/*
 * Rebuilds the app's database rows from hidden files left on storage, and reports whether any such
 * files still lack rows. RecoverALLData stores the Context in a field, then runs one Recover
 * method per category. Each runs over HiddenFileNames.STORAGEPATH and, on a device with a second
 * distinct storage, over that path too, where each file is first moved under STORAGEPATH by
 * Utilities helpers. Each Recover method walks the category folder, finds or creates the folder
 * row named after the subfolder, skips files whose path is already stored, and inserts a row for
 * the rest, setting HiddenFileNames.IsUserHasDataToRecover when it does. isDataToRecover instead
 * scans only STORAGEPATH through the check methods and stops at the first file with no row.
 */
package com.valmetec.folderlock_v1;

import android.content.Context;
import android.util.Log;

import app.restore.CipherUtil;
import com.valmetec.folderlock_v1.audio.AudioDAL;
import com.valmetec.folderlock_v1.audio.AudioEnt;
import com.valmetec.folderlock_v1.audio.AudioPlayListDAL;
import com.valmetec.folderlock_v1.audio.AudioPlayListEnt;
import com.valmetec.folderlock_v1.common.Constants;
import com.valmetec.folderlock_v1.contacts.ContactGroupDAL;
import com.valmetec.folderlock_v1.contacts.ContactInfoDAL;
import com.valmetec.folderlock_v1.db.dal.BankAccountDAL;
import com.valmetec.folderlock_v1.db.dal.BusinessCardDAL;
import com.valmetec.folderlock_v1.db.dal.BusinessInfoDAL;
import com.valmetec.folderlock_v1.db.dal.CreditCardDAL;
import com.valmetec.folderlock_v1.db.dal.GeneralPurposeDAL;
import com.valmetec.folderlock_v1.db.dal.HealthAndHygieneDAL;
import com.valmetec.folderlock_v1.db.dal.IdCardDAL;
import com.valmetec.folderlock_v1.db.dal.LicenseDAL;
import com.valmetec.folderlock_v1.db.dal.PassportDAL;
import com.valmetec.folderlock_v1.db.dal.VoiceMemoDAL;
import com.valmetec.folderlock_v1.db.dal.WalletCardDAL;
import com.valmetec.folderlock_v1.db.dal.WalletFolderDAL;
import com.valmetec.folderlock_v1.documents.DocumentDAL;
import com.valmetec.folderlock_v1.documents.DocumentFolder;
import com.valmetec.folderlock_v1.documents.DocumentFolderDAL;
import com.valmetec.folderlock_v1.documents.DocumentsEnt;
import com.valmetec.folderlock_v1.entities.VoiceMemoEnt;
import com.valmetec.folderlock_v1.miscellaneous.MiscellaneousDAL;
import com.valmetec.folderlock_v1.miscellaneous.MiscellaneousEnt;
import com.valmetec.folderlock_v1.miscellaneous.MiscellaneousFolder;
import com.valmetec.folderlock_v1.miscellaneous.MiscellaneousFolderDAL;
import com.valmetec.folderlock_v1.photos.Photo;
import com.valmetec.folderlock_v1.photos.PhotoAlbum;
import com.valmetec.folderlock_v1.photos.PhotoAlbumDAL;
import com.valmetec.folderlock_v1.photos.PhotoDAL;
import com.valmetec.folderlock_v1.utilities.AppUpgradeHandler;
import com.valmetec.folderlock_v1.utilities.Common;
import com.valmetec.folderlock_v1.utilities.HiddenFileNames;
import com.valmetec.folderlock_v1.utilities.Utilities;
import com.valmetec.folderlock_v1.videos.Video;
import com.valmetec.folderlock_v1.videos.VideoAlbum;
import com.valmetec.folderlock_v1.videos.VideoAlbumDAL;
import com.valmetec.folderlock_v1.videos.VideoDAL;
import com.valmetec.folderlock_v1.wallets.BankAccountEnt;
import com.valmetec.folderlock_v1.wallets.BusinessCardEnt;
import com.valmetec.folderlock_v1.wallets.BusinessInfoEnt;
import com.valmetec.folderlock_v1.wallets.ContactGroupEnt;
import com.valmetec.folderlock_v1.wallets.ContactInfoEnt;
import com.valmetec.folderlock_v1.wallets.CreditCardEnt;
import com.valmetec.folderlock_v1.wallets.GeneralPurposeEnt;
import com.valmetec.folderlock_v1.wallets.HealthAndHygieneEnt;
import com.valmetec.folderlock_v1.wallets.IdCardEnt;
import com.valmetec.folderlock_v1.wallets.LicenseEnt;
import com.valmetec.folderlock_v1.wallets.PassportEnt;
import com.valmetec.folderlock_v1.wallets.WalletCardEnt;
import app.wallet2.CardFolder;
import app.wallet2.WalletCardDao;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLocksCommon;
import net.valmetec.notes.NotesCommon;
import net.valmetec.notes.NotesFileDB_Pojo;
import net.valmetec.notes.NotesFilesDAL;
import net.valmetec.notes.NotesFolderDAL;
import net.valmetec.notes.NotesFolderDB_Pojo;
import net.valmetec.notes.ReadNoteFromXML;
import net.valmetec.notes.SaveNoteInXML;

import org.apache.commons.io.IOUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class DataRecover {

	/**
	 * Set only by RecoverALLData; every private Recover and Add method passes it to the DALs, so
	 * they rely on that call having run first. The check methods and isDataToRecover take their
	 * own Context instead.
	 */
	Context context;
	

	private void RecoverAudios(String storagePath, boolean isStorage1) {

		File file = new File(storagePath + HiddenFileNames.AUDIOS);

		// Declared once per call rather than per file: after any move fails it stays true, so
		// every later file in this call is skipped as well.
		boolean shouldHideFile = false;

		if (file.exists()) {

			File[] listFile = file.listFiles();

			for (File folder : listFile) {

				if (folder.isDirectory()) {

					for (File f : folder.listFiles()) {

						if (f.isFile()) {

							String path = f.getAbsolutePath();

							// Only a pass over the second storage moves the file: it goes into the
							// playlist folder of the same name under STORAGEPATH, and path becomes
							// the location returned by RecoveryHideFileSDCard, so the row names
							// the moved copy.
							if (!isStorage1) {

								String folderLocation = HiddenFileNames.STORAGEPATH + HiddenFileNames.AUDIOS + folder.getName();
								File folderLockRecoveryFolder = new File(
										folderLocation);
								try {
									path = Utilities.RecoveryHideFileSDCard(
											context, f,
											folderLockRecoveryFolder);
								} catch (IOException e) {
									e.printStackTrace();
									shouldHideFile = true;
								}

							}

							if (!shouldHideFile) {

								// A name containing '#' is turned back into its displayed form by
								// ChangeFileExtentionToOrignal; any other name is kept as it is.
								String audioname = f.getName().contains("#") ? Utilities
										.ChangeFileExtentionToOrignal(f
												.getName()) : f.getName();

							// Recorded only as the target for a later unhide; nothing is written
							// there here. It always sits in the fixed unhide folder under
							// STORAGEPATH, whichever storage the file came from.
							String originalLocation = HiddenFileNames.STORAGEPATH + "FolderLock Unhide Data/" + audioname;

							// A fresh DAL is made for every file, so each file costs its own open
							// and close on the playlist table and again on the audio table.
							AudioPlayListDAL dalObj = new AudioPlayListDAL(context);

							dalObj.OpenRead();

							// A result of 0 is read as no playlist by that name.
							// AddPlayListToDatabase inserts the new playlist through a separate
							// DAL, and only after that finishes does GetLastPlayListId on this
							// still-open reader return the id of the row just added.
							int folderId = dalObj
									.IfPlayListExistReturnId(folder.getName());

							if (folderId == 0) {

								AddPlayListToDatabase(folder.getName());
								folderId = dalObj.GetLastPlayListId();

							}

							dalObj.close();

							AudioDAL audioDALObj = new AudioDAL(context);

							audioDALObj.OpenRead();

							boolean isFileExist = false;

							// Apostrophes are doubled, the SQL string-literal escape, only for the
							// lookup: a path such as /a/it's.mp3 is looked up as /a/it''s.mp3,
							// while the row written below stores the path unchanged.
							if (path.contains("'")) {
								isFileExist = audioDALObj
										.IsFileAlreadyExist(path.replaceAll(
												"'", "''"));

							} else
								isFileExist = audioDALObj
										.IsFileAlreadyExist(path);

							audioDALObj.close();

							if (!isFileExist) {

								// Shared static flag, set whenever a row is about to be added in
								// any category; nothing in this class resets it.
								HiddenFileNames.IsUserHasDataToRecover = true;

								AudioEnt audioEnt = new AudioEnt();

								audioEnt.setAudioName(f.getName().contains("#") ? Utilities.ChangeFileExtentionToOrignal(f.getName()): f.getName());
								audioEnt.setPlayListId(folderId);
								audioEnt.setFolderLockAudioLocation(path);
								audioEnt.setOriginalAudioLocation(originalLocation);

								// The reader was closed above, so the same DAL is reopened for
								// writing before AddAudio receives the entity and the path.
								audioDALObj.OpenWrite();
								audioDALObj.AddAudio(audioEnt, path);
								audioDALObj.close();
							}
							}
						}
					}
				}
			}
		}
	}

	private void RecoverPhotos(String storagePath, boolean isStorage1) {

		File fileLocation = new File(storagePath + HiddenFileNames.PHOTOS + "/");

		boolean shouldHideFile = false;

		if (fileLocation.exists()) {

			File[] listFile = fileLocation.listFiles();

			for (File folder : listFile) {

				if (folder.isDirectory()) {

					for (File f : folder.listFiles()) {

						if (f.isFile()) {

							String path = f.getAbsolutePath();

							if (!isStorage1) {

								// Moved photos land in the album folder of the same name under
								// STORAGEPATH; the photo paths here put a '/' after PHOTOS, which
								// the audio paths do not.
								String folderLocation = HiddenFileNames.STORAGEPATH + HiddenFileNames.PHOTOS + "/" + folder.getName();
								File folderLockRecoveryFolder = new File(folderLocation);
								try {
									path = Utilities.RecoveryHideFileSDCard(context, f, folderLockRecoveryFolder);
								} catch (IOException e) {
									e.printStackTrace();
									shouldHideFile = true;
								}

							}

							if (!shouldHideFile) {

                                String photoName = f.getName().contains("#") ? Utilities
                                        .ChangeFileExtentionToOrignal(f
                                                .getName()) : f.getName();

								String originalLocation = HiddenFileNames.STORAGEPATH + "FolderLock Unhide Data/" + photoName;

							PhotoAlbumDAL dalObj = new PhotoAlbumDAL(context);

							dalObj.OpenRead();

							int folderId = dalObj
									.IfAlbumNameExistReturnId(folder.getName());

							// 0 means no album by this name. AddPhotoAlbumToDatabase inserts it
							// through its own DAL, and GetLastAlbumId then reads back the newest
							// album id on this reader.
							if (folderId == 0) {

								AddPhotoAlbumToDatabase(folder.getName());
								folderId = dalObj.GetLastAlbumId();

							}

							dalObj.close();

							PhotoDAL photoDALObj = new PhotoDAL(context);

							photoDALObj.OpenRead();

							boolean isFileExist = false;

							// The escaped copy is used only for the lookup and the log line; the
							// row below gets the unescaped path.
							if (path.contains("'")) {

								String filePath = path.replaceAll("'", "''");
								Log.e("filePathforSerchInDb", "" + filePath);

								isFileExist = photoDALObj
										.IsFileAlreadyExist(filePath);

								Log.e("fileAlreadyExist", "" + isFileExist);

							} else {

								isFileExist = photoDALObj
										.IsFileAlreadyExist(path);
								Log.e("fileAlreadyExist", "" + isFileExist);
							}

							photoDALObj.close();

							if (!isFileExist) {

								HiddenFileNames.IsUserHasDataToRecover = true;

								// The stored photo name is the raw on-disk name, while
								// originalLocation above uses the converted name, so the two can
								// differ for names containing '#'.
								AddPhotoToDatabase(f.getName(), path, originalLocation, folderId);

							}
							}
						}
					}
				}
			}
		}

	}

	private void RecoverVideos(String storagePath, boolean isStorage1) {

		File fileLocation = new File(storagePath + HiddenFileNames.VIDEOS);

		boolean shouldHideFile = false;

		if (fileLocation.exists()) {

			File[] listFile = fileLocation.listFiles();

			for (File folder : listFile) {

				if (folder.isDirectory()) {

					// Top-level VideoThumnails folders are skipped, so thumbnail images are never
					// recovered as videos.
					if (folder.getName().equals("VideoThumnails"))
						continue;

					for (File f : folder.listFiles()) {

						if (f.isFile()) {

							String path = f.getAbsolutePath();

							if (!isStorage1) {

								// Ends with '/' so that VideoThumnails/ can be appended directly
								// to make the target thumbnail folder.
								String folderLocation = HiddenFileNames.STORAGEPATH + HiddenFileNames.VIDEOS + folder.getName() + "/";

								File folderLockRecoveryFolder = new File(folderLocation);
								try {
									path = Utilities.RecoveryHideFileSDCard(context, f, folderLockRecoveryFolder);
								} catch (IOException e) {
									e.printStackTrace();
									shouldHideFile = true;
								}

								String videothumbnailnameforsd = folderLocation
										+ "VideoThumnails/";
								File folderLockRecoveryThumbnailFolder = new File(
										videothumbnailnameforsd);

								// The thumbnail folder is created before UnHideFile writes into
								// it.
								if (!folderLockRecoveryThumbnailFolder.exists())
									folderLockRecoveryThumbnailFolder.mkdirs();

								String videoThumbnaiName = f.getName();

								// The thumbnail name is built from the video name up to its last
								// '#'. For example, "clip#mp4" gives "thumbnil-clip#jpg". A name
								// without '#' is used whole.
								String sdvideofilepath = storagePath
										+ HiddenFileNames.VIDEOS
										+ folder.getName()
										+ "/VideoThumnails/thumbnil-"
										+ (videoThumbnaiName.contains("#") ? videoThumbnaiName.substring(0,
										videoThumbnaiName.lastIndexOf("#")) : videoThumbnaiName)
										+ "#jpg";

								// Target for the thumbnail, using the same stem rule as the source
								// path above; for "a#b#mp4" the cut is at the last '#', giving
								// thumbnil-a#b#jpg.
								String folderlockforvideothumbnailurl = videothumbnailnameforsd
										+ "thumbnil-"
										+ (f.getName().contains("#") ? f.getName().substring(
										0,
										f.getName().lastIndexOf(
												"#")) : f.getName()) + "#jpg";

								// A failed thumbnail copy sets the same flag as a failed video
								// move, so this video and all later files in this call get no row.
								try {
									Utilities.UnHideFile(context, sdvideofilepath, folderlockforvideothumbnailurl);
								} catch (IOException e) {
									e.printStackTrace();
									shouldHideFile = true;
								}

							}

							if (!shouldHideFile) {

								String videoName = f.getName().contains("#") ? Utilities
										.ChangeFileExtentionToOrignal(f
												.getName()) : f.getName();

								String originalLocation = HiddenFileNames.STORAGEPATH + "FolderLock Unhide Data/" + videoName;

								VideoAlbumDAL dalObj = new VideoAlbumDAL(context);

							dalObj.OpenRead();

							int folderId = dalObj.IfAlbumNameExistReturnId(
									folder.getName());

							// As with photos, 0 means the album is new; AddVideoAlbumToDatabase
							// inserts it, and GetLastAlbumId reads its id back on this open
							// reader.
							if (folderId == 0) {

								AddVideoAlbumToDatabase(folder.getName());

								File folderLockVideoForlder = new File(folder
										.getAbsolutePath());

								if (!folderLockVideoForlder.exists())
									folderLockVideoForlder.mkdirs();

								folderId = dalObj.GetLastAlbumId();

							}

							dalObj.close();

							VideoDAL videoDALObj = new VideoDAL(context);

							videoDALObj.OpenRead();

							boolean isFileExist = false;

							if (path.contains("'")) {

								String filePath = path.replaceAll("'", "''");
								Log.e("PathforSerchInDbVideo", "" + filePath);

								isFileExist = videoDALObj
										.IsFileAlreadyExist(filePath);

								Log.e("fileAlreadyExist", "" + isFileExist);

							} else {

								isFileExist = videoDALObj
										.IsFileAlreadyExist(path);
								Log.e("fileAlreadyExist", "" + isFileExist);
							}

							videoDALObj.close();

							if (!isFileExist) {

								// Thumbnail path for the row, always under STORAGEPATH. The
								// recovery flag below is set before the existence check, so it is
								// raised even when the video ends up without a row.
								String videothumnailNameforFl = HiddenFileNames.STORAGEPATH
										+ HiddenFileNames.VIDEOS
										+ folder.getName()
										+ "/VideoThumnails/thumbnil-"
										+ (f.getName().contains("#") ? f.getName().substring(0,
										f.getName().lastIndexOf("#")) : f.getName())
										+ "#jpg";

								HiddenFileNames.IsUserHasDataToRecover = true;

								// Only videos with an existing thumbnail get a row; on a
								// second-storage pass the file checked is the copy UnHideFile just
								// wrote.
								if (new File(videothumnailNameforFl).exists()) {
									AddVideoToDatabase(f.getName(), path,originalLocation, videothumnailNameforFl,folderId);

								}

							}
							}
						}
					}
				}
			}
		}
	}

	private void RecoverContacts(String storagePath, boolean isStorage1) {

		File fileLocation = new File(storagePath + HiddenFileNames.CONTACTS);

		boolean shouldHideFile = false;

		// Kept across files: if ReadContact throws for a file, the previous file's group type
		// stays in place, and a group created at that point gets that type.
		String contactGroupsType = "";

		// Also kept across files; if the lookup below throws, the previous file's result decides
		// whether a row is added.
		boolean isFileExist = false;

		if (fileLocation.exists()) {

			File[] listFile = fileLocation.listFiles();

			for (File folder : listFile) {

				if (folder.isDirectory()) {

					for (File f : folder.listFiles()) {

						if (f.isFile()) {

							String path = f.getAbsolutePath();

							try {
								contactGroupsType = ReadContact(path);

							} catch (IOException | ParserConfigurationException | SAXException ex) {
								ex.printStackTrace();
							}

							if (!isStorage1) {

								String folderLocation = HiddenFileNames.STORAGEPATH + HiddenFileNames.CONTACTS
										+ folder.getName();
								File folderLockRecoveryFolder = new File(
										folderLocation);
								try {
									path = Utilities.RecoveryHideFileSDCard(
											context, f,
											folderLockRecoveryFolder);
								} catch (IOException e) {
									e.printStackTrace();
									shouldHideFile = true;
								}

							}

							// Unlike the other categories, the group is looked up and created
							// before the shouldHideFile check, so a group row can exist even when
							// its contact was not moved.
							ContactGroupDAL dalObj = new ContactGroupDAL(
									context);

							dalObj.OpenRead();

							int folderId = dalObj
									.IfGroupNameExistReturnId(folder.getName());

							if (folderId == 0) {

								AddGroupToDatabase(folder.getName(), contactGroupsType);
								folderId = dalObj.GetLastGroupId();

							}

							dalObj.close();

							if (!shouldHideFile) {

								ContactInfoDAL contactInfoDALObj = new ContactInfoDAL(
										context);

								contactInfoDALObj.OpenRead();

								try {

									// Here path itself is replaced by its escaped form, so the
									// escaped text is what both the lookup and
									// setFLContactLocation below receive.
									if (path.contains("'")) {

										path = path.replaceAll("'",
												"''");

										isFileExist = contactInfoDALObj
												.IsFileAlreadyExist(path);

									} else {

										isFileExist = contactInfoDALObj
												.IsFileAlreadyExist(path);
									}

								} catch (Exception e) {

									e.printStackTrace();

								}

								contactInfoDALObj.close();

								if (!isFileExist) {

									HiddenFileNames.IsUserHasDataToRecover = true;

									ContactInfoEnt ent = new ContactInfoEnt();

									// Only the group id and location are set; every other contact
									// field keeps the value a new ContactInfoEnt starts with.
									ent.setcontact_group_id(folderId);

									ent.setFLContactLocation(path);

									contactInfoDALObj.OpenWrite();
									contactInfoDALObj.AddContactInfo(ent);
									contactInfoDALObj.close();

								}
							}
						}
					}
				}
			}
		}
	}

	private void RecoverDocuments(String storagePath, boolean isStorage1) {

		File fileLocation = new File(storagePath + HiddenFileNames.DOCUMENTS);

		boolean shouldHideFile = false;

		if (fileLocation.exists()) {

			File[] listFile = fileLocation.listFiles();

			for (File folder : listFile) {

				if (folder.isDirectory()) {

					for (File f : folder.listFiles()) {

						if (f.isFile()) {

							String path = f.getAbsolutePath();

							if (!isStorage1) {

								String folderLocation = HiddenFileNames.STORAGEPATH + HiddenFileNames.DOCUMENTS
										+ folder.getName();
								File folderLockRecoveryFolder = new File(
										folderLocation);
								try {
									path = Utilities.RecoveryHideFileSDCard(
											context, f,
											folderLockRecoveryFolder);
								} catch (IOException e) {
									e.printStackTrace();
									shouldHideFile = true;
								}

							}

							if (!shouldHideFile) {

                                String docName = f.getName().contains("#") ? Utilities
                                        .ChangeFileExtentionToOrignal(f
                                                .getName()) : f.getName();

								String originalLocation = HiddenFileNames.STORAGEPATH + "FolderLock Unhide Data/" + docName;

							DocumentFolderDAL dalObj = new DocumentFolderDAL(context);

							dalObj.OpenRead();

							int folderId = dalObj
									.IfFolderNameExistReturnId(folder.getName());

							if (folderId == 0) {

								AddDocumentFolderToDatabase(folder.getName());
								folderId = dalObj.GetLastFolderId();

							}

							dalObj.close();

							DocumentDAL docDALObj = new DocumentDAL(context);

							docDALObj.OpenRead();

							boolean isFileExist = false;

							if (path.contains("'")) {
								isFileExist = docDALObj
										.IsFileAlreadyExist(path.replaceAll(
												"'", "''"));

							} else
								isFileExist = docDALObj
										.IsFileAlreadyExist(path);

							docDALObj.close();

							if (!isFileExist) {

								HiddenFileNames.IsUserHasDataToRecover = true;

								// The entity gets the name, folder id and original location; the
								// stored path goes to AddDocuments as a separate argument.
								DocumentsEnt docEnt = new DocumentsEnt();

								docEnt.setDocumentName(f.getName().contains("#") ? Utilities.ChangeFileExtentionToOrignal(f.getName()): f.getName());
								docEnt.setFolderId(folderId);
								docEnt.setOriginalDocumentLocation(originalLocation);

								docDALObj.OpenWrite();
								docDALObj.AddDocuments(docEnt, path);
								docDALObj.close();

							}
							}
						}
					}
				}
			}
		}
	}

	private void RecoverMiscellaneous(String storagePath, boolean isStorage1) {

		File fileLocation = new File(storagePath + HiddenFileNames.MISCELLANEOUS);

		boolean shouldHideFile = false;

		if (fileLocation.exists()) {

			File[] listFile = fileLocation.listFiles();

			for (File folder : listFile) {

				if (folder.isDirectory()) {

					for (File f : folder.listFiles()) {

						if (f.isFile()) {

							String path = f.getAbsolutePath();

							if (!isStorage1) {

								String folderLocation = HiddenFileNames.STORAGEPATH + HiddenFileNames.MISCELLANEOUS
										+ folder.getName();

								File folderLockRecoveryFolder = new File(
										folderLocation);
								try {
									path = Utilities.RecoveryHideFileSDCard(
											context, f,
											folderLockRecoveryFolder);
								} catch (IOException e) {
									e.printStackTrace();
									shouldHideFile = true;
								}

							}

							if (!shouldHideFile) {

                                String miscName = f.getName().contains("#") ? Utilities
                                        .ChangeFileExtentionToOrignal(f
                                                .getName()) : f.getName();

								String originalLocation = HiddenFileNames.STORAGEPATH + "FolderLock Unhide Data/" + miscName;

							MiscellaneousFolderDAL dalObj = new MiscellaneousFolderDAL(context);

							dalObj.OpenRead();

							int folderId = dalObj
									.IfFolderNameExistReturnId(folder.getName());

							if (folderId == 0) {

								AddMiscellaneousFolderToDatabase(folder.getName());
								folderId = dalObj.GetLastFolderId();

							}

							dalObj.close();

							MiscellaneousDAL miscelDALObj = new MiscellaneousDAL(context);

							miscelDALObj.OpenRead();

							boolean isFileExist = false;

							if (path.contains("'")) {
								isFileExist = miscelDALObj
										.IsFileAlreadyExist(path.replaceAll(
												"'", "''"));

							} else
								isFileExist = miscelDALObj.IsFileAlreadyExist(path);

							miscelDALObj.close();

							if (!isFileExist) {

								HiddenFileNames.IsUserHasDataToRecover = true;

								MiscellaneousEnt miscelEnt = new MiscellaneousEnt();

								miscelEnt.setMiscellaneousName(f.getName().contains("#") ? Utilities.ChangeFileExtentionToOrignal(f.getName()): f.getName());
								miscelEnt.setFolderId(folderId);
								miscelEnt.setOriginalMiscellaneousLocation(originalLocation);

								miscelDALObj.OpenWrite();
								miscelDALObj.AddMiscellaneous(miscelEnt, path);
								miscelDALObj.close();

							}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Voice memos sit directly in the VOICEMEMOS folder with no subfolders, so there is no folder
	 * row to find or create, and any subfolder found there is ignored.
	 */
	private void RecoverVoiceMemos(String storagePath, boolean isStorage1) {

		File fileLocation = new File(storagePath + HiddenFileNames.VOICEMEMOS);

		boolean shouldHideFile = false;

		if (fileLocation.exists()) {

			File[] listFile = fileLocation.listFiles();

			for (File f : listFile) {

				if (f.isFile()) {

					String path = f.getAbsolutePath();

					if (!isStorage1) {

						// Every memo from the second storage is moved into the single VOICEMEMOS
						// folder under STORAGEPATH.
						String folderLocation = HiddenFileNames.STORAGEPATH + HiddenFileNames.VOICEMEMOS;

						File folderLockRecoveryFolder = new File(folderLocation);

						try {
							path = Utilities.RecoveryHideFileSDCard(context,f, folderLockRecoveryFolder);
						} catch (IOException e) {

							e.printStackTrace();
							shouldHideFile = true;
						}

					}

					if (!shouldHideFile) {

                        String voiceMemoName = f.getName().contains("#") ? Utilities
                                .ChangeFileExtentionToOrignal(f
                                        .getName()) : f.getName();

						String originalLocation = HiddenFileNames.STORAGEPATH + "FolderLock Unhide Data/" + voiceMemoName;

					VoiceMemoDAL voiceMemoDALObj = new VoiceMemoDAL(context);

					voiceMemoDALObj.OpenRead();

					boolean isFileExist = false;

					if (path.contains("'")) {
						isFileExist = voiceMemoDALObj
								.IsFileAlreadyExist(path.replaceAll(
										"'", "''"));

					} else
						isFileExist = voiceMemoDALObj.IsFileAlreadyExist(path);

					voiceMemoDALObj.close();

					if (!isFileExist) {

						HiddenFileNames.IsUserHasDataToRecover = true;

						VoiceMemoEnt voiceMemoEnt = new VoiceMemoEnt();

						// Only the name and original path go on the entity; the stored path is
						// handed to AddVoiceMemo alongside it.
						voiceMemoEnt.SetFileName(f.getName().contains("#") ? Utilities.ChangeFileExtentionToOrignal(f.getName()): f.getName());
						voiceMemoEnt.SetFileOriginalPath(originalLocation);

						voiceMemoDALObj.OpenWrite();
						voiceMemoDALObj.AddVoiceMemo(voiceMemoEnt, path);
						voiceMemoDALObj.close();

					}
					}
				}
			}
		}
	}

	private void RecoverWallets(String storagePath, boolean isStorage1) {

		File fileLocation = new File(storagePath + HiddenFileNames.WALLETS);

		int cardTypeId = 0;
		// Kept across files, so a file whose ReadWallet throws keeps the previous file's card
		// type.
		String cardType = "";

		int cardTypeRecordId = 0;

		boolean isFileExist = false;

		boolean shouldHideFile = false;

		if (fileLocation.exists()) {

			File[] listFile = fileLocation.listFiles();

			for (File folder : listFile) {

				if (folder.isDirectory()) {

					for (File f : folder.listFiles()) {

						if (f.isFile()) {

							String path = f.getAbsolutePath();

							// The type is read before any move, from the file at its original
							// path.
							try {

								cardType = ReadWallet(path);

							} catch (IOException e) {
								e.printStackTrace();
							} catch (ParserConfigurationException ex) {
								ex.printStackTrace();
							} catch (SAXException ex) {
								ex.printStackTrace();
							}

							if (!isStorage1) {

								String folderLocation = HiddenFileNames.STORAGEPATH + HiddenFileNames.WALLETS
										+ folder.getName();
								File folderLockRecoveryFolder = new File(
										folderLocation);
								try {
									path = Utilities.RecoveryHideFileSDCard(
											context, f,
											folderLockRecoveryFolder);
								} catch (IOException e) {
									e.printStackTrace();
									shouldHideFile = true;
								}

							}

							if (!shouldHideFile) {

								WalletFolderDAL dalObj = new WalletFolderDAL(
										context);

								dalObj.OpenRead();

								int folderId = dalObj.IfFolderNameExistReturnId(folder.getName());

								if (folderId == 0) {

									AddWalletFolderToDatabase(folder.getName());
									folderId = dalObj.GetLastFolderId();

								}

								dalObj.close();

								// A card that the wallet screens saved has a row that names its
								// file (its file names no older card type).
								WalletCardDao cardRows = new WalletCardDao(context);
								// First duplicate test: the unescaped path against rows saved by
								// the wallet screens. If the type below matches a card table, that
								// table's own lookup replaces this result; otherwise this result
								// alone decides whether a generic row is added.
								isFileExist = cardRows.existsByLocation(path);
								cardRows.close();

								// Reset for each file, so an unmatched or already known card does
								// not carry the previous card's ordinal or record id into the
								// generic row.
								cardTypeId = 0;
								cardTypeRecordId = 0;

								// Each branch follows one pattern: record the enum ordinal as the
								// type, look the path up in that type's table, and if it is absent
								// insert an entity holding only the location and read back its new
								// id. A BankAccount card, for example, gets BankAccount.ordinal()
								// and an id from GetBankAccounId.
								if (Common.CardType.BankAccount.toString()
										.equals(cardType)) {

									cardTypeId = Common.CardType.BankAccount.ordinal();

									BankAccountDAL bankaccountDALObj = new BankAccountDAL(context);

									bankaccountDALObj.OpenRead();

									try {

										// path is overwritten with its escaped form here, so the
										// insert below and the card name taken later both work on
										// the escaped text.
										if (path.contains("'")) {

											path = path.replaceAll("'", "''");

											isFileExist = bankaccountDALObj.IsFileAlreadyExist(path);

										} else {

											isFileExist = bankaccountDALObj.IsFileAlreadyExist(path);

										}

									} catch (Exception e) {

										e.printStackTrace();

									}

									bankaccountDALObj.close();

									if (!isFileExist) {

										HiddenFileNames.IsUserHasDataToRecover = true;

										BankAccountEnt bankAccountEnt = new BankAccountEnt();

										bankAccountEnt.setFLWalletLocation(path);

										bankaccountDALObj.OpenWrite();

										bankaccountDALObj.AddBankAccount(bankAccountEnt);
										// Read right after the insert while the writer is still
										// open, so it names the row just added.
										cardTypeRecordId = bankaccountDALObj.GetBankAccounId();

										bankaccountDALObj.close();

									}

								} else if (Common.CardType.BusinessCard
										.toString().equals(cardType)) {

									cardTypeId = Common.CardType.BusinessCard.ordinal();

									BusinessCardDAL businessCardDALObj = new BusinessCardDAL(context);

									businessCardDALObj.OpenRead();

									try {

										if (path.contains("'")) {

											path = path.replaceAll(
													"'", "''");

											isFileExist = businessCardDALObj
													.IsFileAlreadyExist(path);

										} else {

											isFileExist = businessCardDALObj
													.IsFileAlreadyExist(path);

										}

									} catch (Exception e) {

										e.printStackTrace();

									}

									businessCardDALObj.close();

									if (!isFileExist) {

										HiddenFileNames.IsUserHasDataToRecover = true;

										BusinessCardEnt businessCardEnt = new BusinessCardEnt();

										businessCardEnt.setFLWalletLocation(path);

										businessCardDALObj.OpenWrite();
										businessCardDALObj.AddBusinessCard(businessCardEnt);
										cardTypeRecordId = businessCardDALObj.GetBusinessCardId();
										businessCardDALObj.close();

									}

								} else if (Common.CardType.BusinessInfo
										.toString().equals(cardType)) {

									cardTypeId = Common.CardType.BusinessInfo.ordinal();

									BusinessInfoDAL businessInfoCardDALObj = new BusinessInfoDAL(context);

									businessInfoCardDALObj.OpenRead();

									try {

										if (path.contains("'")) {

											path = path.replaceAll(
													"'", "''");

											isFileExist = businessInfoCardDALObj
													.IsFileAlreadyExist(path);

										} else {

											isFileExist = businessInfoCardDALObj
													.IsFileAlreadyExist(path);

										}

									} catch (Exception e) {

										e.printStackTrace();

									}

									businessInfoCardDALObj.close();

									if (!isFileExist) {

										HiddenFileNames.IsUserHasDataToRecover = true;

										BusinessInfoEnt businessInfoCardEnt = new BusinessInfoEnt();

										businessInfoCardEnt.setFLWalletLocation(path);

										businessInfoCardDALObj.OpenWrite();
										businessInfoCardDALObj.AddBusinessInfoCard(businessInfoCardEnt);
										cardTypeRecordId = businessInfoCardDALObj.GetBusinessInfoCardId();
										businessInfoCardDALObj.close();

									}

								} else if (Common.CardType.CreditCard.toString().equals(cardType)) {

									cardTypeId = Common.CardType.CreditCard.ordinal();
									CreditCardDAL creditCardDALObj = new CreditCardDAL(context);

									creditCardDALObj.OpenRead();

									try {

										if (path.contains("'")) {

											path = path.replaceAll(
													"'", "''");

											isFileExist = creditCardDALObj
													.IsFileAlreadyExist(path);

										} else {

											isFileExist = creditCardDALObj
													.IsFileAlreadyExist(path);

										}

									} catch (Exception e) {

										e.printStackTrace();

									}

									creditCardDALObj.close();

									if (!isFileExist) {

										HiddenFileNames.IsUserHasDataToRecover = true;

										CreditCardEnt creditCardEnt = new CreditCardEnt();

										creditCardEnt.setFLWalletLocation(path);

										creditCardDALObj.OpenWrite();
										creditCardDALObj.AddCreditCard(creditCardEnt);
										cardTypeRecordId = creditCardDALObj.GetCreditCardId();
										creditCardDALObj.close();

									}

								} else if (Common.CardType.GeneralPurpose.toString().equals(cardType)) {

									cardTypeId = Common.CardType.GeneralPurpose.ordinal();
									GeneralPurposeDAL generalPurposeCardDALObj = new GeneralPurposeDAL(context);

									generalPurposeCardDALObj.OpenRead();

									try {

										if (path.contains("'")) {

											path = path.replaceAll(
													"'", "''");

											isFileExist = generalPurposeCardDALObj
													.IsFileAlreadyExist(path);

										} else {

											isFileExist = generalPurposeCardDALObj
													.IsFileAlreadyExist(path);

										}

									} catch (Exception e) {

										e.printStackTrace();

									}

									generalPurposeCardDALObj.close();

									if (!isFileExist) {

										HiddenFileNames.IsUserHasDataToRecover = true;

										GeneralPurposeEnt generalPurposeCardEnt = new GeneralPurposeEnt();

										generalPurposeCardEnt.setFLWalletLocation(path);

										generalPurposeCardDALObj.OpenWrite();
										generalPurposeCardDALObj.AddGeneralPurposeCard(generalPurposeCardEnt);
										cardTypeRecordId = generalPurposeCardDALObj.GetGeneralPurposeCardId();
										generalPurposeCardDALObj.close();

									}

								} else if (Common.CardType.HealthAndHygiene.toString().equals(cardType)) {

									cardTypeId = Common.CardType.HealthAndHygiene.ordinal();

									HealthAndHygieneDAL healthAndHygieneCardDALObj = new HealthAndHygieneDAL(context);

									healthAndHygieneCardDALObj.OpenRead();

									try {

										if (path.contains("'")) {

											path = path.replaceAll("'", "''");

											isFileExist = healthAndHygieneCardDALObj.IsFileAlreadyExist(path);

										} else {

											isFileExist = healthAndHygieneCardDALObj.IsFileAlreadyExist(path);

										}

									} catch (Exception e) {

										e.printStackTrace();

									}

									healthAndHygieneCardDALObj.close();

									if (!isFileExist) {

										HiddenFileNames.IsUserHasDataToRecover = true;

										HealthAndHygieneEnt healthAndHygieneCardEnt = new HealthAndHygieneEnt();

										healthAndHygieneCardEnt.setFLWalletLocation(path);

										healthAndHygieneCardDALObj.OpenWrite();
										healthAndHygieneCardDALObj.AddHealthAndHygieneCard(healthAndHygieneCardEnt);
										cardTypeRecordId = healthAndHygieneCardDALObj.GetHealthAndHygieneCardId();
										healthAndHygieneCardDALObj.close();

									}

								} else if (Common.CardType.IDCard.toString().equals(cardType)) {

									cardTypeId = Common.CardType.IDCard.ordinal();

									IdCardDAL idCardCardDALObj = new IdCardDAL(context);

									idCardCardDALObj.OpenRead();

									try {

										if (path.contains("'")) {

											path = path.replaceAll("'", "''");

											isFileExist = idCardCardDALObj.IsFileAlreadyExist(path);

										} else {

											isFileExist = idCardCardDALObj.IsFileAlreadyExist(path);

										}

									} catch (Exception e) {

										e.printStackTrace();

									}

									idCardCardDALObj.close();

									if (!isFileExist) {

										HiddenFileNames.IsUserHasDataToRecover = true;

										IdCardEnt idCardCardEnt = new IdCardEnt();

										idCardCardEnt.setFLWalletLocation(path);

										idCardCardDALObj.OpenWrite();
										idCardCardDALObj.AddIdCard(idCardCardEnt);
										cardTypeRecordId = idCardCardDALObj.GetIdCardId();
										idCardCardDALObj.close();

									}

								} else if (Common.CardType.License.toString().equals(cardType)) {

									cardTypeId = Common.CardType.License.ordinal();

									LicenseDAL licenseCardDALObj = new LicenseDAL(context);

									licenseCardDALObj.OpenRead();

									try {

										if (path.contains("'")) {

											path = path.replaceAll("'", "''");

											isFileExist = licenseCardDALObj.IsFileAlreadyExist(path);

										} else {

											isFileExist = licenseCardDALObj.IsFileAlreadyExist(path);

										}

									} catch (Exception e) {

										e.printStackTrace();

									}

									licenseCardDALObj.close();

									if (!isFileExist) {

										HiddenFileNames.IsUserHasDataToRecover = true;

										LicenseEnt licenseCardEnt = new LicenseEnt();

										licenseCardEnt.setFLWalletLocation(path);

										licenseCardDALObj.OpenWrite();
										licenseCardDALObj.AddLicense(licenseCardEnt);
										cardTypeRecordId = licenseCardDALObj.GetLicenseId();
										licenseCardDALObj.close();

									}

								} else if (Common.CardType.Passport.toString().equals(cardType)) {

									cardTypeId = Common.CardType.Passport.ordinal();
									PassportDAL passportCardDALObj = new PassportDAL(context);

									passportCardDALObj.OpenRead();

									try {

										if (path.contains("'")) {

											path = path.replaceAll("'", "''");

											isFileExist = passportCardDALObj.IsFileAlreadyExist(path);

										} else {

											isFileExist = passportCardDALObj.IsFileAlreadyExist(path);

										}

									} catch (Exception e) {

										e.printStackTrace();

									}

									passportCardDALObj.close();

									if (!isFileExist) {

										HiddenFileNames.IsUserHasDataToRecover = true;

										PassportEnt passportCardEnt = new PassportEnt();

										passportCardEnt.setFLWalletLocation(path);

										passportCardDALObj.OpenWrite();
										passportCardDALObj.AddPassport(passportCardEnt);
										cardTypeRecordId = passportCardDALObj.GetPassportId();
										passportCardDALObj.close();

									}

								}

								// Runs for every file not found by the checks above, including one
								// whose type matched no branch, in which case the ordinal and
								// record id stay 0.
								if (!isFileExist) {

									HiddenFileNames.IsUserHasDataToRecover = true;

									String fName = Utilities.FileName(path);

									String filename = fName;

									// The card name is the file name cut at its last '#', or at
									// its last '.' when there is no '#'; "card#x" and "card.x"
									// both give "card".
									if (fName.contains("#"))
										filename = filename.substring(0, filename.lastIndexOf("#"));

									else
										filename = filename.substring(0, filename.lastIndexOf("."));

									// A separate writer is opened for the generic row; folderId
									// comes from the folder step above and is the same for every
									// card in this subfolder.
									WalletCardDAL dalOBJ = new WalletCardDAL(
											context);

									dalOBJ.OpenWrite();

									WalletCardEnt ent = new WalletCardEnt();

									ent.setwallet_folder_id(folderId);

									ent.setcard_name(filename);

									ent.setcard_type(cardTypeId);

									ent.setcard_type_id(cardTypeRecordId);

									dalOBJ.AddWalletCard(ent);

									dalOBJ.close();

								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Restores notes in two formats: folder-based notes first, then old flat notes, which are
	 * converted into the default folder.
	 */
	private void RecoverNotes(String storagePath, boolean isStorage1) {

		Context context = this.context;
        // Runs before either notes pass, so the default folder named by R.string.my_notes exists
        // when RecoverOldNotes looks it up by name.
        AppUpgradeHandler.checkIsNotesDefaultFolderCreated(context,context.getString(R.string.my_notes));

		RecoverNewNotes(storagePath,isStorage1);

		RecoverOldNotes(storagePath,isStorage1);

        // Runs after both notes passes, once for each call of RecoverNotes, so on a two-storage
        // device it runs twice.
        AppUpgradeHandler.upgradeVoiceMemo(this.context);

	}

	private void RecoverNewNotes(String storagePath, boolean isStorage1){

		NotesFilesDAL tablenotesfile = new NotesFilesDAL(context);

		NotesFolderDAL tablenotesfolder = new NotesFolderDAL(context);

		Constants dbconstants = new Constants();

		File fileLocation = new File(storagePath + HiddenFileNames.NOTES+"/");

		boolean shouldHideFile = false;

		if (fileLocation.exists()) {

			File[] listFile = fileLocation.listFiles();

			for (File folder : listFile) {

				if (folder.isDirectory()) {

					String folderName = folder.getName();

					for (File f : folder.listFiles()) {

						String filename = f.getName();

						// The last four characters of the name, used only to compare against #dab.
						String extension = filename.substring(filename.length() - 4);

						if (f.isFile()) {

							if(!extension.equals("#dab")) {

								String filename_noextn = filename.substring(0, filename.lastIndexOf('.'));

								String path = f.getAbsolutePath();

								// Target folder and file under STORAGEPATH; the target keeps the
								// stem and takes NOTES_FILE_EXTENSION.
								File folderLockRecoveryFolder = new File(HiddenFileNames.STORAGEPATH + HiddenFileNames.NOTES + folderName);
								File filelocation = new File(folderLockRecoveryFolder, filename_noextn + HiddenFileNames.NOTES_FILE_EXTENSION);

								if (!isStorage1) {

									try {

										// Unlike the other categories, the target folder is
										// created here before RecoveryEntryFile copies into it.
										if (!folderLockRecoveryFolder.exists()) {
											folderLockRecoveryFolder.mkdirs();

										}

										path = Utilities.RecoveryEntryFile(context, f, filelocation);

									} catch (IOException e) {

										e.printStackTrace();
										shouldHideFile = true;
									}

								}

								if (!shouldHideFile) {

									// Duplicates are judged by note name and decoy flag only, not
									// by folder, so a note named like one in another folder is not
									// added. Apostrophes in the name are doubled so it can sit
									// inside the SQL literal: Bob's list becomes 'Bob''s list'.
									String file_table_where_clause = "SELECT \t     * \t\t\t\t\t\t   FROM  " + dbconstants.TableNotesFile
											+ " WHERE " + dbconstants.NotesFileName + " = '"
											+ filename_noextn.replace("'", "''") + "' " + "AND " + dbconstants.NotesFileIsDecoy + " = " + SecurityLocksCommon.IsFakeAccount;

									// Same shape for the folder table, folder name plus decoy
									// flag, so real and decoy accounts keep separate folders even
									// when the names match.
									String folder_table_where_clause = "SELECT \t     * \t\t\t\t\t\t   FROM  " + dbconstants.TableNotesFolder
											+ " WHERE " + dbconstants.NotesFolderName + " = '"
											+ folderName.replace("'", "''") + "' " + "AND " + dbconstants.NotesFolderIsDecoy + " = " + SecurityLocksCommon.IsFakeAccount;

									double filesize = path.length();

									HashMap<String, String> NoteHashMap = new HashMap<String, String>();

									ReadNoteFromXML read = new ReadNoteFromXML();

									NotesFileDB_Pojo fileinfo = new NotesFileDB_Pojo();

									NotesFolderDB_Pojo folderinfo = new NotesFolderDB_Pojo();

									// An empty map means the note could not be read, and nothing
									// is added for it.
									NoteHashMap = read.ReadNote(path);

									if(!NoteHashMap.isEmpty()){

										Boolean isFileAlreadyExist = tablenotesfile.IsFileAlreadyExist(file_table_where_clause);

										if (!isFileAlreadyExist) {

											boolean folderAlreadyExitInDB = tablenotesfolder.IsFolderAlreadyExist(folder_table_where_clause);

											// A missing folder row is created from the first new
											// note found in it, taking that note's created and
											// modified times and a sort setting of 1.
											if(!folderAlreadyExitInDB) {

												folderinfo.setNotesFolderName(folderName);
												folderinfo.setNotesFolderLocation(folder.getAbsolutePath());
												folderinfo.setNotesFolderCreatedDate(NoteHashMap.get("note_datetime_c"));
												folderinfo.setNotesFolderModifiedDate(NoteHashMap.get("note_datetime_m"));
												folderinfo.setNotesFolderFilesSortBy(1);
												folderinfo.setNotesFolderIsDecoy(SecurityLocksCommon.IsFakeAccount);
												tablenotesfolder.addNotesFolderInfoInDatabase(folderinfo);

											}

											// Reads the id back with the same query, which finds
											// either the row just added or the one that was
											// already there.
											int folderId = tablenotesfolder.getNotesFolderInfoFromDatabase(folder_table_where_clause).getNotesFolderId();

											fileinfo.setNotesFileFolderId(folderId);
											fileinfo.setNotesFileName(filename_noextn);
											fileinfo.setNotesFileText(NoteHashMap.get("Text"));
											fileinfo.setNotesFileCreatedDate(NoteHashMap.get("note_datetime_c"));
											fileinfo.setNotesFileModifiedDate(NoteHashMap.get("note_datetime_m"));
											fileinfo.setNotesfileColor(NoteHashMap.get("NoteColor"));
											fileinfo.setNotesFileLocation(path);
											fileinfo.setNotesFileFromCloud(0);
											fileinfo.setNotesFileSize(filesize);
											fileinfo.setNotesFileIsDecoy(SecurityLocksCommon.IsFakeAccount);


											tablenotesfile.addNotesFilesInfoInDatabase(fileinfo);

											HiddenFileNames.IsUserHasDataToRecover = true;

										}
									}

								}
							}
						}
					}
				}
			}
		}

	}

	/**
	 * Handles the older layout, where note files sit directly in NOTES rather than in subfolders,
	 * so it sees only the files RecoverNewNotes passes over. Each old note that is not yet known
	 * is saved again through SaveNoteInXML into the default notes folder, and its old file is
	 * deleted.
	 */
	private void RecoverOldNotes(String storagePath, boolean isStorage1){

		File fileLocation_old = new File(storagePath + HiddenFileNames.NOTES);
		SaveNoteInXML saveNoteInXML = new SaveNoteInXML();


		// Both DALs are built once before the loop and reused for every old note.
		NotesFolderDAL notesFolderDAL = new NotesFolderDAL(context);

		NotesFilesDAL notesFilesDAL = new NotesFilesDAL(context);

		Constants dbconstants = new Constants();

		if(fileLocation_old.exists())

		{

			File[] listFile_old  = fileLocation_old.listFiles();
			// Declared before the loop, so after one failed move every later file in this call is
			// skipped too.
			boolean shouldHideFile=false;

			for(File nf : listFile_old){

				if(nf.isFile()) {

					String path = nf.getAbsolutePath();
					if (!isStorage1) {
						String folderLocation = HiddenFileNames.STORAGEPATH + HiddenFileNames.NOTES;

						File folderLockRecoveryFolder = new File(folderLocation);
						try {
							path = Utilities.RecoveryHideFileSDCard(context, nf, folderLockRecoveryFolder);
						} catch (IOException e) {
							e.printStackTrace();
							shouldHideFile=true;
						}
					}
					if(!shouldHideFile)
					{
						try {

							// read recovered file.
							HashMap<String, String> NoteHashMap = AppUpgradeHandler.readOldNote(path);

							// Here duplicates are judged by the note's Title together with the
							// decoy flag.
							if(!NoteHashMap.isEmpty()) {


								// create db condition to check duplicate files.
								String table_where_clause = "SELECT \t     * \t\t\t\t\t\t   FROM  " + dbconstants.TableNotesFile
										+ " WHERE " + dbconstants.NotesFileName + " = '"
										+ String.valueOf(NoteHashMap.get("Title")).replace("'", "''") + "' " + "AND " + dbconstants.NotesFileIsDecoy + " = " + SecurityLocksCommon.IsFakeAccount;


								boolean notesExits = notesFilesDAL.IsFileAlreadyExist(table_where_clause);

								if (!notesExits) {

									String notesFolderName = context.getResources().getString(R.string.my_notes);

									String folderWhereClause = "SELECT \t     * \t\t\t\t\t\t   FROM  " + dbconstants.TableNotesFolder
											+ " WHERE " + dbconstants.NotesFolderName + " = '"
											+ notesFolderName.replace("'", "''") + "' " + "AND " + dbconstants.NotesFolderIsDecoy + " = " + SecurityLocksCommon.IsFakeAccount;


									// -1 is read as no default folder for this decoy flag, in
									// which case id 1 is used.
									int folderId = notesFolderDAL.GetNotesFolderIntegerEntity(folderWhereClause);
									if (folderId == -1) {
										folderId = 1;
									}
									// These shared statics are set to the default notes folder
									// right before SaveNote, whose own arguments name no folder.
									NotesCommon.CurrentNotesFolderId = folderId;
									NotesCommon.CurrentNotesFolder = context.getString(R.string.my_notes);
									// save note and import into new folder.
									saveNoteInXML.SaveNote(context, NoteHashMap, NoteHashMap.get("Title"), false);
									// delete old file.
									File oldFile = new File(path);
									// The old file is removed only after SaveNote returns; if
									// SaveNote throws, the catch below leaves the file in place.
									oldFile.delete();

                                    HiddenFileNames.IsUserHasDataToRecover = true;

								}
							}
						} catch (Exception e) {
							// An error on one note is printed, and the loop goes on to the next
							// file.
							e.printStackTrace();
						}
					}
				}

			}
		}
	}

	/**
	 * Entry point; stores con first because every Recover method reads the context field.
	 * Categories run in a fixed order, photos first and wallets last, and for each category the
	 * primary pass runs before the second-storage pass.
	 */
	public void RecoverALLData(Context con) {

		this.context = con;

		if (HiddenFileNames.IsDeviceHaveMoreThenOneStorage) {

			// STORAGEPATH is the first storage, so the second pass uses STORAGEPATH_2; if
			// STORAGEPATH_2 equals it as well, there is no else branch and no category is
			// recovered at all.
			if (HiddenFileNames.STORAGEPATH.equals(HiddenFileNames.STORAGEPATH_1)) {

				if (!HiddenFileNames.STORAGEPATH
						.equals(HiddenFileNames.STORAGEPATH_2)) {

					RecoverPhotos(HiddenFileNames.STORAGEPATH, true);
					RecoverPhotos(HiddenFileNames.STORAGEPATH_2, false);

					RecoverVideos(HiddenFileNames.STORAGEPATH, true);
					RecoverVideos(HiddenFileNames.STORAGEPATH_2, false);

					RecoverDocuments(HiddenFileNames.STORAGEPATH, true);
					RecoverDocuments(HiddenFileNames.STORAGEPATH_2, false);

					RecoverMiscellaneous(HiddenFileNames.STORAGEPATH, true);
					RecoverMiscellaneous(HiddenFileNames.STORAGEPATH_2, false);

					RecoverAudios(HiddenFileNames.STORAGEPATH, true);
					RecoverAudios(HiddenFileNames.STORAGEPATH_2, false);

                    RecoverVoiceMemos(HiddenFileNames.STORAGEPATH, true);
                    RecoverVoiceMemos(HiddenFileNames.STORAGEPATH_2, false);

					RecoverContacts(HiddenFileNames.STORAGEPATH, true);
					RecoverContacts(HiddenFileNames.STORAGEPATH_2, false);

					RecoverNotes(HiddenFileNames.STORAGEPATH, true);
					RecoverNotes(HiddenFileNames.STORAGEPATH_2, false);

					RecoverWallets(HiddenFileNames.STORAGEPATH, true);
					RecoverWallets(HiddenFileNames.STORAGEPATH_2, false);

				}

			} else {

				// STORAGEPATH differs from STORAGEPATH_1, so STORAGEPATH_1 is treated as the
				// second storage.
				RecoverPhotos(HiddenFileNames.STORAGEPATH, true);
				RecoverPhotos(HiddenFileNames.STORAGEPATH_1, false);

				RecoverVideos(HiddenFileNames.STORAGEPATH, true);
				RecoverVideos(HiddenFileNames.STORAGEPATH_1, false);

				RecoverDocuments(HiddenFileNames.STORAGEPATH, true);
				RecoverDocuments(HiddenFileNames.STORAGEPATH_1, false);

				RecoverMiscellaneous(HiddenFileNames.STORAGEPATH, true);
				RecoverMiscellaneous(HiddenFileNames.STORAGEPATH_1, false);

				RecoverAudios(HiddenFileNames.STORAGEPATH, true);
				RecoverAudios(HiddenFileNames.STORAGEPATH_1, false);

                RecoverVoiceMemos(HiddenFileNames.STORAGEPATH, true);
                RecoverVoiceMemos(HiddenFileNames.STORAGEPATH_1, false);

				RecoverContacts(HiddenFileNames.STORAGEPATH, true);
				RecoverContacts(HiddenFileNames.STORAGEPATH_1, false);

				RecoverNotes(HiddenFileNames.STORAGEPATH, true);
				RecoverNotes(HiddenFileNames.STORAGEPATH_1, false);

				RecoverWallets(HiddenFileNames.STORAGEPATH, true);
				RecoverWallets(HiddenFileNames.STORAGEPATH_1, false);

			}

		} else {

			// With a single storage, each category is recovered from STORAGEPATH only, and no
			// files are moved.
			RecoverPhotos(HiddenFileNames.STORAGEPATH, true);

			RecoverVideos(HiddenFileNames.STORAGEPATH, true);

			RecoverDocuments(HiddenFileNames.STORAGEPATH, true);

			RecoverMiscellaneous(HiddenFileNames.STORAGEPATH, true);

			RecoverAudios(HiddenFileNames.STORAGEPATH, true);

            RecoverVoiceMemos(HiddenFileNames.STORAGEPATH, true);

			RecoverContacts(HiddenFileNames.STORAGEPATH, true);

			RecoverNotes(HiddenFileNames.STORAGEPATH, true);

			RecoverWallets(HiddenFileNames.STORAGEPATH, true);

		}

	}

	/**
	 * Returns true as soon as one file under STORAGEPATH/PHOTOS/<album>/ has no photo row with
	 * that exact path. Unlike RecoverPhotos, the path is looked up without doubling its
	 * apostrophes.
	 */
	private boolean checkPhotos(Context conte, boolean flag) {

		File fileLocation = new File(HiddenFileNames.STORAGEPATH + "/"
				+ HiddenFileNames.PHOTOS + "/");

		if (fileLocation.exists()) {

			File[] listFile = fileLocation.listFiles();

			for (File folder : listFile) {

				if (folder.isDirectory()) {

					for (File f : folder.listFiles()) {

						if (f.isFile()) {

							String path = f.getAbsolutePath();

							PhotoDAL photoDALObj = new PhotoDAL(conte);

							photoDALObj.OpenRead();

							boolean isFileExist = photoDALObj
									.IsFileAlreadyExist(path);

							if (!isFileExist) {

								return true;
							}
						}
					}
				}
			}
		}

		return false;
	}

	/**
	 * Same check for videos; VideoThumnails folders are skipped, so thumbnails are never counted.
	 */
	private boolean checkVideos(Context conte, boolean flag) {

		File fileLocation = new File(HiddenFileNames.STORAGEPATH + "/"
				+ HiddenFileNames.VIDEOS + "/");

		if (fileLocation.exists()) {

			File[] listFile = fileLocation.listFiles();

			for (File folder : listFile) {

				if (folder.isDirectory()) {

					if (folder.getName().equals("VideoThumnails"))
						continue;

					for (File f : folder.listFiles()) {

						if (f.isFile()) {

							String path = f.getAbsolutePath();

							VideoDAL videoDALObj = new VideoDAL(conte);

							videoDALObj.OpenRead();

							boolean isFileExist = videoDALObj
									.IsFileAlreadyExist(path);

							if (!isFileExist) {

								return true;
							}
						}
					}
				}
			}
		}

		return false;
	}

	/**
	 * Same check against the document table, on the exact unescaped path.
	 */
	private boolean checkDocuments(Context conte, boolean flag) {

		File fileLocation = new File(HiddenFileNames.STORAGEPATH + "/"
				+ HiddenFileNames.DOCUMENTS + "/");

		if (fileLocation.exists()) {

			File[] listFile = fileLocation.listFiles();

			for (File folder : listFile) {

				if (folder.isDirectory()) {

					for (File f : folder.listFiles()) {

						if (f.isFile()) {

							String path = f.getAbsolutePath();

							DocumentDAL documentDALObj = new DocumentDAL(conte);

							documentDALObj.OpenRead();

							boolean isFileExist = documentDALObj
									.IsFileAlreadyExist(path);

							if (!isFileExist) {

								return true;
							}
						}
					}
				}
			}
		}

		return false;
	}

	/**
	 * Same check against the miscellaneous table.
	 */
	private boolean checkMiscellaneous(Context conte, boolean flag) {

		File fileLocation = new File(HiddenFileNames.STORAGEPATH + "/"
				+ HiddenFileNames.MISCELLANEOUS + "/");

		if (fileLocation.exists()) {

			File[] listFile = fileLocation.listFiles();

			for (File folder : listFile) {

				if (folder.isDirectory()) {

					for (File f : folder.listFiles()) {

						if (f.isFile()) {

							String path = f.getAbsolutePath();

							MiscellaneousDAL miscelDALObj = new MiscellaneousDAL(conte);

							miscelDALObj.OpenRead();

							boolean isFileExist = miscelDALObj.IsFileAlreadyExist(path);

							if (!isFileExist) {

								return true;
							}
						}
					}
				}
			}
		}

		return false;
	}

	/**
	 * Same check against the audio table.
	 */
	private boolean checkAudioFiles(Context conte, boolean flag) {

		File fileLocation = new File(HiddenFileNames.STORAGEPATH + "/"
				+ HiddenFileNames.AUDIOS + "/");

		if (fileLocation.exists()) {

			File[] listFile = fileLocation.listFiles();

			for (File folder : listFile) {

				if (folder.isDirectory()) {

					for (File f : folder.listFiles()) {

						if (f.isFile()) {

							String path = f.getAbsolutePath();

							AudioDAL audioDALObj = new AudioDAL(conte);

							audioDALObj.OpenRead();

							boolean isFileExist = audioDALObj
									.IsFileAlreadyExist(path);

							if (!isFileExist) {

								return true;
							}
						}
					}
				}
			}
		}

		return false;
	}

	/**
	 * Unlike the other checks, this one matches on NotesFileLocation through a literal query on
	 * TableNotesFile, with apostrophes doubled; note files lying directly in NOTES are not looked
	 * at.
	 */
	private boolean checkNotes(Context conte, boolean flag) {

		File fileLocation = new File(HiddenFileNames.STORAGEPATH + "/" + HiddenFileNames.NOTES + "/");

		if (fileLocation.exists()) {

			File[] listFile = fileLocation.listFiles();

			for (File folder : listFile) {

				if (folder.isDirectory()) {

					for (File f : folder.listFiles()) {

						if (f.isFile()) {

							String path = f.getAbsolutePath();

							NotesFilesDAL notesFileDALObj = new NotesFilesDAL(conte);

							notesFileDALObj.OpenRead();

							boolean isFileExist = notesFileDALObj.IsFileAlreadyExist("SELECT * FROM TableNotesFile WHERE NotesFileLocation = '" + path.replace("'", "''") + "'");

							if (!isFileExist) {

								return true;
							}
						}
					}
				}
			}
		}

		return false;
	}

	/**
	 * Walks each wallet file through the nine card tables in turn and returns true at the first
	 * file that none of them holds.
	 */
	private boolean checkWalletFiles(Context conte, boolean flag) {

		File fileLocation = new File(HiddenFileNames.STORAGEPATH + "/"
				+ HiddenFileNames.WALLETS + "/");

		if (fileLocation.exists()) {

			File[] listFile = fileLocation.listFiles();

			for (File folder : listFile) {

				if (folder.isDirectory()) {

					for (File f : folder.listFiles()) {

						if (f.isFile()) {

							String path = f.getAbsolutePath();

							// A wallet file counts as unrecovered only if no card table has its
							// path. A file is normally stored in one table only, so the next file
							// is checked as soon as one table has it.
							BankAccountDAL bankaccountDALObj = new BankAccountDAL(conte);

							bankaccountDALObj.OpenRead();

							boolean isFileExist = bankaccountDALObj
									.IsFileAlreadyExist(path);

							if (isFileExist) {

								continue;
							}

							BusinessCardDAL businessCardDALObj = new BusinessCardDAL(
									conte);

							businessCardDALObj.OpenRead();

							boolean isFileExist1 = businessCardDALObj
									.IsFileAlreadyExist(path);

							if (isFileExist1) {

								continue;
							}

							BusinessInfoDAL businessInfoDALObj = new BusinessInfoDAL(
									conte);

							businessInfoDALObj.OpenRead();

							boolean isFileExist2 = businessInfoDALObj
									.IsFileAlreadyExist(path);

							if (isFileExist2) {

								continue;
							}

							CreditCardDAL creditCardDALObj = new CreditCardDAL(
									conte);

							creditCardDALObj.OpenRead();

							boolean isFileExist3 = creditCardDALObj
									.IsFileAlreadyExist(path);

							if (isFileExist3) {

								continue;
							}

							GeneralPurposeDAL generalPurposeDALObj = new GeneralPurposeDAL(
									conte);

							generalPurposeDALObj.OpenRead();

							boolean isFileExist4 = generalPurposeDALObj
									.IsFileAlreadyExist(path);

							if (isFileExist4) {

								continue;
							}

							HealthAndHygieneDAL healthAndHygieneDALObj = new HealthAndHygieneDAL(
									conte);

							healthAndHygieneDALObj.OpenRead();

							boolean isFileExist5 = healthAndHygieneDALObj
									.IsFileAlreadyExist(path);

							if (isFileExist5) {

								continue;
							}

							IdCardDAL idCardDALObj = new IdCardDAL(
									conte);

							idCardDALObj.OpenRead();

							boolean isFileExist6 = idCardDALObj
									.IsFileAlreadyExist(path);

							if (isFileExist6) {

								continue;
							}

							LicenseDAL licenseDALObj = new LicenseDAL(
									conte);

							licenseDALObj.OpenRead();

							boolean isFileExist7 = licenseDALObj
									.IsFileAlreadyExist(path);

							if (isFileExist7) {

								continue;
							}

							PassportDAL passportDALObj = new PassportDAL(
									conte);

							passportDALObj.OpenRead();

							boolean isFileExist8 = passportDALObj
									.IsFileAlreadyExist(path);

							// Reached only when the eight tables above lack the path, so a missing
							// passport row here means no table has it.
							if (!isFileExist8) {

								return true;
							}
						}
					}
				}
			}
		}

		return false;
	}

	/**
	 * Same check against the contact table, on the exact unescaped path.
	 */
	private boolean checkContacts(Context conte, boolean flag) {

		File fileLocation = new File(HiddenFileNames.STORAGEPATH + "/"
				+ HiddenFileNames.CONTACTS + "/");

		if (fileLocation.exists()) {

			File[] listFile = fileLocation.listFiles();

			for (File folder : listFile) {

				if (folder.isDirectory()) {

					for (File f : folder.listFiles()) {

						if (f.isFile()) {

							String path = f.getAbsolutePath();

							ContactInfoDAL contactInfoDALObj = new ContactInfoDAL(
									conte);

							contactInfoDALObj.OpenRead();

							boolean isFileExist = contactInfoDALObj
									.IsFileAlreadyExist(path);

							if (!isFileExist) {

								return true;
							}

						}
					}
				}
			}
		}

		return false;
	}

	/**
	 * Runs eight checks in the order photos, videos, documents, audio, miscellaneous, notes,
	 * wallets, contacts, and returns true at the first one that finds an unrecorded file. The flag
	 * passed on is always false when it is reached, because a true result returns at once.
	 */
	public boolean isDataToRecover(Context con) {

		boolean isDataToReoverBoolean = checkPhotos(con, false);

		if (isDataToReoverBoolean)
			return true;

		isDataToReoverBoolean = checkVideos(con, isDataToReoverBoolean);

		if (isDataToReoverBoolean)
			return true;

		isDataToReoverBoolean = checkDocuments(con, isDataToReoverBoolean);

		if (isDataToReoverBoolean)
			return true;

		isDataToReoverBoolean = checkAudioFiles(con, isDataToReoverBoolean);

		if (isDataToReoverBoolean)
			return true;

		isDataToReoverBoolean = checkMiscellaneous(con, isDataToReoverBoolean);

		if (isDataToReoverBoolean)
			return true;

		isDataToReoverBoolean = checkNotes(con, isDataToReoverBoolean);

		if (isDataToReoverBoolean)
			return true;

		isDataToReoverBoolean = checkWalletFiles(con, isDataToReoverBoolean);

		if (isDataToReoverBoolean)
			return true;

		isDataToReoverBoolean = checkContacts(con, isDataToReoverBoolean);

		if (isDataToReoverBoolean)
			return true;

		return false;
	}

	/**
	 * Inserts an album row whose location is STORAGEPATH + PHOTOS + name, even when the photos
	 * came from the second storage. Errors are printed and swallowed, and the DAL is closed in
	 * every case.
	 */
	private void AddPhotoAlbumToDatabase(String name) {

		PhotoAlbum photoAlbumEnt = new PhotoAlbum();

		photoAlbumEnt.setAlbumName(name);
		photoAlbumEnt.setAlbumLocation(HiddenFileNames.STORAGEPATH + HiddenFileNames.PHOTOS + name);

		PhotoAlbumDAL dalObj = new PhotoAlbumDAL(context);

		try {

			dalObj.OpenWrite();

			dalObj.AddPhotoAlbum(photoAlbumEnt);

		} catch (Exception ex) {

			System.out.println(ex.getMessage());

		} finally {

			dalObj.close();

		}
	}

	/**
	 * Builds the photo entity from its four parts and inserts it; on failure only the message is
	 * printed, and the caller goes on.
	 */
	private void AddPhotoToDatabase(String photoName, String fl_location, String original_location, int albumId) {

		Log.d("Path",fl_location);

		Photo photoEnt = new Photo();

		photoEnt.setPhotoName(photoName);
		photoEnt.setFolderLockPhotoLocation(fl_location);
		photoEnt.setOriginalPhotoLocation(original_location);
		photoEnt.setAlbumId(albumId);
		
		PhotoDAL dalObj = new PhotoDAL(context);

		try {

			dalObj.OpenWrite();

			dalObj.AddPhotos(photoEnt);

		} catch (Exception ex) {

			System.out.println(ex.getMessage());

		} finally {

			dalObj.close();

		}
	}

	private void AddVideoAlbumToDatabase(String name) {

		VideoAlbum videoAlbumEnt = new VideoAlbum();

		videoAlbumEnt.setAlbumName(name);
		// The video album path puts a '/' between STORAGEPATH and VIDEOS, which the other album
		// and folder paths leave out.
		videoAlbumEnt.setAlbumLocation(HiddenFileNames.STORAGEPATH + "/" + HiddenFileNames.VIDEOS + name);

		VideoAlbumDAL dalObj = new VideoAlbumDAL(context);

		try {

			dalObj.OpenWrite();

			dalObj.AddVideoAlbum(videoAlbumEnt);

		} catch (Exception ex) {

			System.out.println(ex.getMessage());

		} finally {

			dalObj.close();

		}
	}

	/**
	 * Same insert pattern, with the thumbnail location stored alongside the video paths.
	 */
	private void AddVideoToDatabase(String videoName, String fl_location, String originalLocation, String thumnnailLocation, int albumId) {

		Video videoEnt = new Video();

		videoEnt.setVideoName(videoName);
		videoEnt.setFolderLockVideoLocation(fl_location);
		videoEnt.setOriginalVideoLocation(originalLocation);
		videoEnt.setthumbnail_video_location(thumnnailLocation);
		videoEnt.setAlbumId(albumId);
		
		VideoDAL dalObj = new VideoDAL(context);

		try {

			dalObj.OpenWrite();

			dalObj.AddVideos(videoEnt);

		} catch (Exception ex) {

			System.out.println(ex.getMessage());

		} finally {

			dalObj.close();

		}
	}

	/**
	 * Playlist location is STORAGEPATH + AUDIOS + folder name; insert errors are printed, and the
	 * DAL is closed in the finally block.
	 */
	private void AddPlayListToDatabase(String folderName) {

		AudioPlayListEnt ent = new AudioPlayListEnt();

		ent.setPlayListName(folderName);
		ent.setPlayListLocation(HiddenFileNames.STORAGEPATH + HiddenFileNames.AUDIOS + folderName);

		AudioPlayListDAL dalObj = new AudioPlayListDAL(context);

		try {

			dalObj.OpenWrite();

			dalObj.AddAudioPlayList(ent);

		} catch (Exception ex) {

			System.out.println(ex.getMessage());

		} finally {

			dalObj.close();

		}
	}

	/**
	 * Document folder location is STORAGEPATH + DOCUMENTS + name, built the same way as the
	 * playlist location.
	 */
	private void AddDocumentFolderToDatabase(String name) {

		DocumentFolder ent = new DocumentFolder();

		ent.setFolderName(name);
		ent.setFolderLocation(HiddenFileNames.STORAGEPATH + HiddenFileNames.DOCUMENTS + name);

		DocumentFolderDAL dal = new DocumentFolderDAL(context);

		try {

			dal.OpenWrite();

			dal.AddDocumentFolder(ent);

		} catch (Exception ex) {

			System.out.println(ex.getMessage());

		} finally {

			dal.close();

		}
	}

	/**
	 * Miscellaneous folder location is STORAGEPATH + MISCELLANEOUS + name.
	 */
	private void AddMiscellaneousFolderToDatabase(String name) {

		MiscellaneousFolder ent = new MiscellaneousFolder();

		ent.setFolderName(name);
		ent.setFolderLocation(HiddenFileNames.STORAGEPATH + HiddenFileNames.MISCELLANEOUS + name);

		MiscellaneousFolderDAL dal = new MiscellaneousFolderDAL(context);

		try {

			dal.OpenWrite();

			dal.AddMiscellaneousFolder(ent);

		} catch (Exception ex) {

			System.out.println(ex.getMessage());

		} finally {

			dal.close();

		}
	}

	/**
	 * An empty type falls back to Family: a contact file with no contact_group_type makes
	 * ReadContact return an empty string, and the group is then stored as Family.
	 */
	public void AddGroupToDatabase(String name, String groupType) {

		if (groupType.length() == 0)
			groupType = Common.GroupType.Family.toString();

		ContactGroupEnt ent = new ContactGroupEnt();

		ent.setgroup_title(name);
		ent.setgroup_type(groupType);
		ent.setGroupLocation(HiddenFileNames.STORAGEPATH + HiddenFileNames.CONTACTS + name);

		ContactGroupDAL dalObj = new ContactGroupDAL(context);

		try {

			dalObj.OpenWrite();

			dalObj.AddCotactGroup(ent);

		} catch (Exception ex) {

			System.out.println(ex.getMessage());

		} finally {

			dalObj.close();

		}

	}

	/**
	 * The folder entity is a CardFolder, inserted through WalletFolderDAL, with location
	 * STORAGEPATH + WALLETS + name.
	 */
	public void AddWalletFolderToDatabase(String name) {

		CardFolder wallet_folder_ent = new CardFolder();

		wallet_folder_ent.setFolderName(name);
		wallet_folder_ent.setFolderLocation(HiddenFileNames.STORAGEPATH + HiddenFileNames.WALLETS + name);

		WalletFolderDAL walletsFolderDALObj = new WalletFolderDAL(context);

		try {

			walletsFolderDALObj.OpenWrite();

			walletsFolderDALObj.AddWalletFolder(wallet_folder_ent);

		} catch (Exception ex) {

			System.out.println(ex.getMessage());

		} finally {

			walletsFolderDALObj.close();

		}

	}

	/**
	 * Returns the contact group type named in the file, or an empty string if there is none. The
	 * file is read as text, decoded with CipherUtil.getdecodedstring and parsed as XML; read and
	 * parse errors go to the caller, while a decode error is printed and parsing goes on with the
	 * empty string.
	 */
	public String ReadContact(String path) throws IOException,
			ParserConfigurationException, SAXException {

		String contact_group_type = "";

		FileInputStream fis = new FileInputStream(new File(path));
		InputStreamReader isr = new InputStreamReader(fis);
		// The buffer is sized from available(), and a single read call fills it.
		char[] inputBuffer = new char[fis.available()];
		// Fill the Buffer with data from the file
		isr.read(inputBuffer);
		String str = new String(inputBuffer);
		// Close the Reader and the InputStream
		isr.close();
		fis.close();

		// The text is turned back into UTF-8 bytes, and IOUtils turns those into a string again
		// before decoding.
		InputStream is1 = new ByteArrayInputStream(str.getBytes("UTF-8"));

		Document d;

		String xmlString = "";

		try {

			xmlString = (CipherUtil.getdecodedstring(IOUtils.toString(is1)));

		} catch (Exception e) {

			e.printStackTrace();
		}

		InputStream is = IOUtils.toInputStream(xmlString, "UTF-8");

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			// Turns on the parser feature that refuses any DOCTYPE declaration; a parser that
			// lacks the feature prints the error and parses without it.
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		DocumentBuilder db = dbf.newDocumentBuilder();

		InputSource iS = new InputSource(is);

		d = db.parse(iS);

		d.getDocumentElement();

		// the last ContactInfo element's group type wins
		NodeList contactInfoList = d.getElementsByTagName("ContactInfo");

		for (int i = 0; i < contactInfoList.getLength(); i++) {

			contact_group_type = getValue((Element) contactInfoList.item(i), "contact_group_type");
		}

		return contact_group_type;

	}

	/**
	 * Reads and decodes the file exactly as ReadContact does, then returns the name of the card
	 * tag it finds, or an empty string when none of the nine tags appears.
	 */
	public String ReadWallet(String path) throws IOException,
			ParserConfigurationException, SAXException {

		String cardType = "";

		FileInputStream fis = new FileInputStream(new File(path));
		InputStreamReader isr = new InputStreamReader(fis);
		char[] inputBuffer = new char[fis.available()];
		// Fill the Buffer with data from the file
		isr.read(inputBuffer);
		String str = new String(inputBuffer);
		// Close the Reader and the InputStream
		isr.close();
		fis.close();

		InputStream is1 = new ByteArrayInputStream(str.getBytes("UTF-8"));

		Document d;

		String xmlString = "";

		try {

			xmlString = (CipherUtil.getdecodedstring(IOUtils.toString(is1)));

		} catch (Exception e) {

			e.printStackTrace();
		}

		InputStream is = IOUtils.toInputStream(xmlString, "UTF-8");

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		DocumentBuilder db = dbf.newDocumentBuilder();

		InputSource iS = new InputSource(is);

		d = db.parse(iS);

		d.getDocumentElement();

		// The last card tag found in this order decides the type.

		// BankAccount
		NodeList BankAccountList = d.getElementsByTagName("BankAccount");

		// Only whether any element matches matters, not how many; a file holding both BankAccount
		// and Passport tags ends as Passport.
		for (int i = 0; i < BankAccountList.getLength(); i++) {

			cardType = "BankAccount";
		}

		// BusinessCard

		NodeList BusinessCardList = d.getElementsByTagName("BusinessCard");

		for (int i = 0; i < BusinessCardList.getLength(); i++) {

			cardType = "BusinessCard";
		}

		// BusinessInfo
		NodeList BusinessInfoList = d.getElementsByTagName("BusinessInfo");

		for (int i = 0; i < BusinessInfoList.getLength(); i++) {

			cardType = "BusinessInfo";
		}

		// CreditCard
		NodeList CreditCardList = d.getElementsByTagName("CreditCard");

		for (int i = 0; i < CreditCardList.getLength(); i++) {

			cardType = "CreditCard";
		}

		// GeneralPurpose
		NodeList GeneralPurposeList = d.getElementsByTagName("GeneralPurpose");

		for (int i = 0; i < GeneralPurposeList.getLength(); i++) {

			cardType = "GeneralPurpose";
		}

		// HealthandHygiene
		NodeList HealthandHygieneList = d.getElementsByTagName("HealthandHygiene");

		for (int i = 0; i < HealthandHygieneList.getLength(); i++) {

			cardType = "HealthandHygiene";
		}

		// IDCard
		NodeList IDCardList = d.getElementsByTagName("IdCard");

		// The tag searched for is IdCard, and that same text is returned.
		for (int i = 0; i < IDCardList.getLength(); i++) {

			cardType = "IdCard";
		}

		// License
		NodeList LicenseList = d.getElementsByTagName("License");

		for (int i = 0; i < LicenseList.getLength(); i++) {

			cardType = "License";
		}

		// Passport
		NodeList PassportList = d.getElementsByTagName("Passport");

		for (int i = 0; i < PassportList.getLength(); i++) {

			cardType = "Passport";
		}

		return cardType;

	}

	/**
	 * Returns the value of the first direct child text node of elem, or an empty string when elem
	 * is null or has no text child. Child elements are stepped over, so <t><x/>abc</t> gives abc,
	 * and only the first text node counts.
	 */
	public final String getElementValue(Node elem) {
		Node kid;

		if (elem != null) {

			if (elem.hasChildNodes()) {

				for (kid = elem.getFirstChild(); kid != null; kid = kid.getNextSibling()) {
					if (kid.getNodeType() == Node.TEXT_NODE) {

						kid.getNodeValue();
						return kid.getNodeValue();
					}
				}

			}

		}

		return "";

	}

	/**
	 * Searches the descendants of item at any depth for the name str and reads the first match;
	 * when none exists, item(0) is null and getElementValue returns an empty string.
	 */
	public String getValue(Element item, String str) {

		NodeList n = item.getElementsByTagName(str);

		return this.getElementValue(n.item(0));

	}
}
