package com.valmetec.folderlock_v1.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;
import android.util.Xml;

import com.valmetec.folderlock_v1.audio.AudioDAL;
import com.valmetec.folderlock_v1.audio.AudioEnt;
import com.valmetec.folderlock_v1.audio.AudioPlayListDAL;
import com.valmetec.folderlock_v1.audio.AudioPlayListEnt;
import com.valmetec.folderlock_v1.contacts.ContactAddressInfoDAL;
import com.valmetec.folderlock_v1.contacts.ContactEmailDAL;
import com.valmetec.folderlock_v1.contacts.ContactGroupDAL;
import com.valmetec.folderlock_v1.contacts.ContactInfoDAL;
import com.valmetec.folderlock_v1.contacts.ContactPhoneInfoDAL;
import com.valmetec.folderlock_v1.db.dal.BankAccountDAL;
import com.valmetec.folderlock_v1.db.dal.BusinessCardDAL;
import com.valmetec.folderlock_v1.db.dal.BusinessInfoDAL;
import com.valmetec.folderlock_v1.db.dal.CreditCardDAL;
import com.valmetec.folderlock_v1.db.dal.GeneralPurposeDAL;
import com.valmetec.folderlock_v1.db.dal.HealthAndHygieneDAL;
import com.valmetec.folderlock_v1.db.dal.IdCardDAL;
import com.valmetec.folderlock_v1.db.dal.LicenseDAL;
import com.valmetec.folderlock_v1.db.dal.NoteDAL;
import com.valmetec.folderlock_v1.db.dal.PassportDAL;
import com.valmetec.folderlock_v1.db.dal.VoiceMemoDAL;
import com.valmetec.folderlock_v1.db.dal.WalletCardDAL;
import com.valmetec.folderlock_v1.db.dal.WalletFolderDAL;
import com.valmetec.folderlock_v1.documents.DocumentDAL;
import com.valmetec.folderlock_v1.documents.DocumentFolder;
import com.valmetec.folderlock_v1.documents.DocumentFolderDAL;
import com.valmetec.folderlock_v1.documents.DocumentsEnt;
import com.valmetec.folderlock_v1.entities.NotesEnt;
import com.valmetec.folderlock_v1.entities.VoiceMemoEnt;
import com.valmetec.folderlock_v1.miscellaneous.MiscellaneousDAL;
import com.valmetec.folderlock_v1.miscellaneous.MiscellaneousEnt;
import com.valmetec.folderlock_v1.miscellaneous.MiscellaneousFolder;
import com.valmetec.folderlock_v1.miscellaneous.MiscellaneousFolderDAL;
import com.valmetec.folderlock_v1.photos.Photo;
import com.valmetec.folderlock_v1.photos.PhotoAlbum;
import com.valmetec.folderlock_v1.photos.PhotoAlbumDAL;
import com.valmetec.folderlock_v1.photos.PhotoDAL;
import com.valmetec.folderlock_v1.videos.Video;
import com.valmetec.folderlock_v1.videos.VideoAlbum;
import com.valmetec.folderlock_v1.videos.VideoAlbumDAL;
import com.valmetec.folderlock_v1.videos.VideoDAL;
import com.valmetec.folderlock_v1.wallets.BankAccountEnt;
import com.valmetec.folderlock_v1.wallets.BusinessCardEnt;
import com.valmetec.folderlock_v1.wallets.BusinessInfoEnt;
import com.valmetec.folderlock_v1.wallets.ContactAddressInfoEnt;
import com.valmetec.folderlock_v1.wallets.ContactEmailEnt;
import com.valmetec.folderlock_v1.wallets.ContactGroupEnt;
import com.valmetec.folderlock_v1.wallets.ContactInfoEnt;
import com.valmetec.folderlock_v1.wallets.ContactPhoneInfoEnt;
import com.valmetec.folderlock_v1.wallets.CreditCardEnt;
import com.valmetec.folderlock_v1.wallets.GeneralPurposeEnt;
import com.valmetec.folderlock_v1.wallets.HealthAndHygieneEnt;
import com.valmetec.folderlock_v1.wallets.IdCardEnt;
import com.valmetec.folderlock_v1.wallets.ImportContactEnt;
import com.valmetec.folderlock_v1.wallets.LicenseEnt;
import com.valmetec.folderlock_v1.wallets.PassportEnt;
import com.valmetec.folderlock_v1.wallets.WalletCardEnt;
import app.wallet2.CardFolder;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * Holds one shared set of loaded lists and DAL objects for the whole process. These are instance
 * fields of the singleton, so whatever one call loads stays visible to later calls until a loader
 * overwrites it.
 */
public class MoveData
{
	/**
	 * Assigned only in getInstance and only when still null, so the Context given to the very
	 * first call is the one every later call keeps using.
	 */
	private static MoveData instance = null;
	
	/**
	 * The media lists start as empty lists. A move method or GetAllFilesPath called before
	 * GetDataFromDataBase therefore loops zero times instead of failing; the loader later replaces
	 * each list with the DAL's result.
	 */
	private List<Photo> photos = new ArrayList<Photo>();
	private List<Video> videos = new ArrayList<Video>();
	private ArrayList<DocumentsEnt> documentEntList = new ArrayList<DocumentsEnt>();
	private ArrayList<MiscellaneousEnt> miscellaneouEntList = new ArrayList<MiscellaneousEnt>();
	private ArrayList<AudioEnt> audioEntList = new ArrayList<AudioEnt>();
	private ArrayList<VoiceMemoEnt> voiceMemoEnts = new ArrayList<VoiceMemoEnt>();
	private ArrayList<NotesEnt> notesEnts = new ArrayList<NotesEnt>();
	private ArrayList<ImportContactEnt> importContactEntList = new ArrayList<ImportContactEnt>();
	/**
	 * Result buffer of GetAllFilesPath. The same list object is cleared, refilled and returned on
	 * every call, so a caller that keeps the reference sees its contents replaced by the next
	 * call.
	 */
	private ArrayList<String> allFiles = new ArrayList<String>();
	
	/**
	 * These stay null until GetDataFromDataBase assigns them; contactInfoEnts is also assigned by
	 * ReadContactFromDBAndWriteInXml. ContactsMove iterates contactInfoEnts and BankAccountMoveOld
	 * iterates bankAccountEnts, so each needs one of those loaders to have run first, or its
	 * for-each starts on null.
	 */
	private ArrayList<ContactInfoEnt> contactInfoEnts; 
	private List<BankAccountEnt> bankAccountEnts; 
	private List<BusinessCardEnt> businessCardEnts; 
	private List<BusinessInfoEnt> businessInfoEnts; 
	private List<CreditCardEnt> creditCardEnts; 
	private List<GeneralPurposeEnt> generalPurposeEnts; 
	private List<HealthAndHygieneEnt> healthAndHygieneEnts; 
	private List<IdCardEnt> idCardEnts; 
	private List<LicenseEnt> licenseEnts; 
	private List<PassportEnt> passportEnts; 

	/**
	 * Context from the first getInstance call. Every DAL constructor and every Utilities call in
	 * this class receives it.
	 */
	Context context;
	/**
	 * DALs for the item tables, created by GetDataFromDataBase and closed there right after
	 * reading. The move methods later call OpenWrite on these same objects. Since the media lists
	 * are filled only by that loader, a non-empty list means its DAL field has already been set.
	 */
	PhotoDAL photoDAL;
	VideoDAL videoDAL;
	DocumentDAL documentDAL;
	MiscellaneousDAL miscellaneousDAL;
	AudioDAL audioDAL;
	VoiceMemoDAL voiceMemoDAL;

	
	/**
	 * Folder-level DALs, replaced by a fresh object on every pass of the matching move loop. After
	 * a loop each field refers to the last pass's object. It is still null only if no pass has run
	 * in this process, which is what the null checks after each loop test.
	 */
	PhotoAlbumDAL photoAlbumDAL=null;
	VideoAlbumDAL videoAlbumDAL=null;
	DocumentFolderDAL documentFolderDAL=null;
	MiscellaneousFolderDAL miscellaneousFolderDAL=null;
	AudioPlayListDAL audioPlayListDAL=null;

	/**
	 * Every wallet card in the database, reloaded at the start of WalletsMove,
	 * WalletsMoveFromSetting and ReadWalletCards rather than taken from GetDataFromDataBase.
	 */
	private List<WalletCardEnt> WalletCardEnts;

	/**
	 * Private, so the only way to get an instance is getInstance, which also prepares the shared
	 * preferences this object relies on.
	 */
	private MoveData(Context context)
	{
		this.context = context;
	}

	/**
	 * Lazily builds the singleton. On that same first call only, it opens the private
	 * DataTransferStatus preferences and creates the single editor that every method shares. Later
	 * calls ignore their context argument and return the existing instance. Every move and XML
	 * method reads or commits flags through these statics, so this must run before any of them.
	 */
	public static MoveData getInstance(Context context) 
	{

		if (instance == null) 
		{
			instance = new MoveData(context);
			DataTransferPrefs = context.getSharedPreferences("DataTransferStatus", Context.MODE_PRIVATE);
			DataTransferprefsEditor =  DataTransferPrefs.edit();
		}
		return instance;
	}

	/**
	 * Static, but assigned only inside getInstance, so they remain null until the first instance
	 * exists. Each flag write below calls putBoolean and then commit, which writes synchronously,
	 * so a flag is stored before the next step begins.
	 */
	static SharedPreferences DataTransferPrefs;
	static SharedPreferences.Editor DataTransferprefsEditor; 

	/**
	 * Runs the six media category moves in a fixed order: photos, videos, documents,
	 * miscellaneous, audio, voice memos. A category is skipped when its flag is already true. Each
	 * step has its own catch, so an unchecked exception in one category is logged and the next
	 * category still runs. In that case the failing category writes no flag, because the flag
	 * write is the last statement of each move method, and the category is retried on the next
	 * call.
	 */
	private void DataMove()
	{			
		
		try 
		{
			// Flags default to false, so with no stored preferences every category is attempted. A
			// stored true means the last run of that category ended without an IOException.
			if(!DataTransferPrefs.getBoolean("isPhotoTransferComplete", false))
			{
				PhotoMove();
			}
		} 
		catch (Exception e) 
		{
			Log.e("Photo Move Exception", e.getMessage(), e);
			e.printStackTrace();
		}
		
		try 
		{
			if(!DataTransferPrefs.getBoolean("isVideoTransferComplete", false))
			{
				VideoMove();
			}
		} 
		catch (Exception e) 
		{
			Log.e("Video Move Exception", e.getMessage(), e);
			e.printStackTrace();
		}

		try 
		{
			if(!DataTransferPrefs.getBoolean("isDocumentTransferComplete", false))
			{
				DocumentMove();
			}
		} 
		catch (Exception e) 
		{
			Log.e("Document Move Exception", e.getMessage(), e);
			e.printStackTrace();
		} 
		
		try 
		{
			if(!DataTransferPrefs.getBoolean("isMiscellaneousTransferComplete", false))
			{
				MiscellaneousMove();	
			}
		} 
		catch (Exception e) 
		{
			Log.e("Miscellaneous Move Exception", e.getMessage(), e);
			e.printStackTrace();
		} 
		
		try 
		{
			if(!DataTransferPrefs.getBoolean("isAudioTransferComplete", false))
			{
				AudiosMove();
			}
		} 
		catch (Exception e) 
		{
			Log.e("Miscellaneous Move Exception", e.getMessage(), e);
			e.printStackTrace();
		} 
		
		try 
		{
			// VoiceMemosMove stores its result under this exact key. The key read here and the key
			// it writes must stay identical, or voice memos would be retried on every run.
			if(!DataTransferPrefs.getBoolean("isGarviBexTransferComplete", false))
			{
				VoiceMemosMove();
			}
		} 
		catch (Exception e) 
		{
			Log.e("Miscellaneous Move Exception", e.getMessage(), e);
			e.printStackTrace();
		} 
	}
	
	/**
	 * Same order as DataMove, but unconditional and without per-step catches. Each method still
	 * rewrites its own flag. An unchecked exception from one method stops the methods after it and
	 * propagates to the caller.
	 */
	private void DataMoveFromSetting()
	{
		PhotoMove();
		VideoMove();
		DocumentMove();
		MiscellaneousMove();
		AudiosMove();
		VoiceMemosMove();
		
	}
	
	/**
	 * For each loaded photo whose stored path lacks STORAGEPATH, sends the file to STORAGEPATH +
	 * PHOTOS + album name, then updates the album row's location and the photo row's location.
	 * isMoveSuccess starts true and only an IOException clears it. The stored flag is therefore
	 * true when every photo was moved or needed no move, and also true for an empty list.
	 */
	private void PhotoMove()
	{
		boolean isMoveSuccess = true;
		for (Photo drpentity : photos)
		{
			// Set on every pass, before the path check, so any non-empty photo list sets
			// HiddenFileNames.IsApphasDatafotTransfer even when every photo is already in place.
			HiddenFileNames.IsApphasDatafotTransfer=true;
			// A new album DAL is created and opened for writing on each pass and closed at the end
			// of that pass. photoDAL is the loader's object, reopened for writing on each pass.
			photoAlbumDAL = new PhotoAlbumDAL(context);
			photoAlbumDAL.OpenWrite();
			photoDAL.OpenWrite();
			
			// Album ids are ints on the photo but are looked up as strings. The album name becomes
			// the folder name: an album named Trip gives STORAGEPATH + PHOTOS + "Trip".
			PhotoAlbum photoAlbum = photoAlbumDAL.GetAlbumById(Integer.toString(drpentity.getAlbumId()));
			File ff = new File(drpentity.getFolderLockPhotoLocation());
			// A path that already contains STORAGEPATH counts as moved. This keeps a rerun after a
			// partial failure from handling the same photo twice.
			if(!drpentity.getFolderLockPhotoLocation().contains(HiddenFileNames.STORAGEPATH))
			{
				String path=HiddenFileNames.STORAGEPATH+HiddenFileNames.PHOTOS+photoAlbum.getAlbumName();
				
				
				File filePath = new File(path);
				try 
				{
					// Utilities.RecoveryHideFileSDCard receives the current file and the target
					// folder. Its returned String is not used here; the stored location is rebuilt
					// from the folder path and the photo name instead.
					Utilities.RecoveryHideFileSDCard(context,ff,filePath);
					String photoName = drpentity.getPhotoName();
					
					// Names that already contain '#' are stored unchanged; any other name is
					// passed through Utilities.ChangeFileExtention before it is appended to the
					// folder path.
					if(!photoName.contains("#"))
					{
						photoName= Utilities.ChangeFileExtention(photoName);
					}
					if(path.length() > 0)
					{
						
						// The album row gets the folder path, and the photo row gets folder + "/"
						// + name. For example, folder .../Trip and name a#jpg store
						// .../Trip/a#jpg.
						photoAlbumDAL.UpdateAlbumLocation(drpentity.getAlbumId(),path);
						photoDAL.UpdatePhotosLocation(drpentity.getId(),path+"/"+photoName);
					}
				} 
				catch (IOException e) 
				{
					Log.e("Photo Move Exception", e.getMessage(), e);
					e.printStackTrace();					
					isMoveSuccess = false;
				}
			}
			// Closes this pass's album DAL before the next pass replaces the field with a new
			// object.
			photoAlbumDAL.close();
		}
		// After the loop, closes the last album DAL again and the shared photo DAL once. If no
		// pass has run in this process, photoAlbumDAL is still null and nothing is closed here.
		if(null != photoAlbumDAL && null!=photoDAL)
		{
			photoAlbumDAL.close();photoDAL.close();
		}
		// Records the outcome. False makes DataMove retry the whole category next time; photos
		// moved in the meantime are then skipped by the STORAGEPATH check.
		DataTransferprefsEditor.putBoolean("isPhotoTransferComplete", isMoveSuccess); DataTransferprefsEditor.commit();
	}
	
	/**
	 * Same scheme as PhotoMove for videos, plus the thumbnail. The thumbnail is copied into a
	 * VideoThumnails subfolder of the album folder, and the video row receives both the video path
	 * and the thumbnail path in one update.
	 */
	private void VideoMove()
	{
		boolean isMoveSuccess = true;
		for (Video drpentity : videos)
		{
			HiddenFileNames.IsApphasDatafotTransfer=true;
			videoAlbumDAL = new VideoAlbumDAL(context);
			videoAlbumDAL.OpenWrite();
			videoDAL.OpenWrite();
			VideoAlbum videoAlbum = videoAlbumDAL.GetAlbumById(drpentity.getAlbumId());
			File ff = new File(drpentity.getFolderLockVideoLocation());
			// The thumbnail path and name are read before the branch. thumb_filePath stays empty
			// unless this video is moved, and only in that branch is it written to the row.
			String videothumbnail = drpentity.getthumbnail_video_location();
			String thumb_filePath="";
			String thumbFileName = Utilities.FileName(videothumbnail);
			if(!drpentity.getFolderLockVideoLocation().contains(HiddenFileNames.STORAGEPATH))
			{
				String path=HiddenFileNames.STORAGEPATH+HiddenFileNames.VIDEOS+videoAlbum.getAlbumName();
				File filePath = new File(path);
				try 
				{
						Utilities.RecoveryHideFileSDCard(context,ff,filePath);
						// A thumbnail name that already contains '#' is reused as is inside the
						// album's VideoThumnails folder.
						if(thumbFileName.contains("#"))
						{
							thumb_filePath=HiddenFileNames.STORAGEPATH+HiddenFileNames.VIDEOS+videoAlbum.getAlbumName()+"/VideoThumnails/"+thumbFileName;
						}
						else
						{
							// hidden thumbnails keep their extension after a '#' instead of a '.'
							int genNameLength = thumbFileName.lastIndexOf(".");						
							// Cuts at the last '.' and appends "#jpg" whatever the old extension
							// was, so v12.png becomes v12#jpg. A name with no '.' makes
							// lastIndexOf return -1 and substring throw an unchecked exception,
							// which propagates out of VideoMove to the caller.
							String videoThumbFileName = thumbFileName.substring(0, genNameLength);
							thumb_filePath=HiddenFileNames.STORAGEPATH+HiddenFileNames.VIDEOS+videoAlbum.getAlbumName()+"/VideoThumnails/"+videoThumbFileName.concat("#jpg");
						}
						
						// The thumbnail copy has its own catch. A failure there is only printed:
						// isMoveSuccess stays true and the row is still updated with
						// thumb_filePath.
						try 
						{
							Utilities.UnHideThumbnail(context,videothumbnail, thumb_filePath);
						} 
						catch (IOException e)
						{
							e.printStackTrace();
						}	
						
					
					String videoName = drpentity.getVideoName();
					
					// Same naming rule as for photos: names containing '#' are kept, and all
					// others pass through Utilities.ChangeFileExtention.
					if(!videoName.contains("#"))
					{
						videoName=Utilities.ChangeFileExtention(videoName);
					}
					if(path.length() > 0)
					{
						// The album row gets the album folder, and the video row gets the new
						// video path together with the thumbnail path computed above.
						videoAlbumDAL.UpdateAlbumLocation(drpentity.getAlbumId(),path);
						videoDAL.UpdateVideosLocation(drpentity.getId(),path+"/"+videoName,thumb_filePath);
					}
				} 
				catch (IOException e) 
				{
					// Reached only when the main file copy or the row updates throw; thumbnail
					// errors are handled by the inner catch instead.
					Log.e("Video Move Exception", e.getMessage(), e);
					e.printStackTrace();
					isMoveSuccess = false; 
				}
			}
			// Closes the album DAL opened on this pass; the next pass creates a new one.
			videoAlbumDAL.close();

		}
		// Closes the last album DAL again and then, if it is set, the shared videoDAL. With no
		// album DAL ever created, neither is closed.
		if(null != videoAlbumDAL)
		{
			videoAlbumDAL.close();
			if(null !=videoDAL)
			{
				videoDAL.close();
			}
		}
		// Stores whether every video that needed a move got through without an IOException from
		// its file copy or row updates.
		DataTransferprefsEditor.putBoolean("isVideoTransferComplete", isMoveSuccess); DataTransferprefsEditor.commit();
		
	}

	/**
	 * Moves each document whose path lacks STORAGEPATH into STORAGEPATH + DOCUMENTS + folder name,
	 * then updates the folder row's location and the document row's location. A failed copy clears
	 * the category flag but does not stop the loop.
	 */
	private void DocumentMove()
	{
		boolean isMoveSuccess = true;
		for (DocumentsEnt drpentity : documentEntList)
		{
			HiddenFileNames.IsApphasDatafotTransfer=true;
			documentFolderDAL = new DocumentFolderDAL(context);
			documentFolderDAL.OpenWrite();
			documentDAL.OpenWrite();
			// The folder lookup runs for every document, including those already under
			// STORAGEPATH, because it comes before the check.
			DocumentFolder docFolder		 = documentFolderDAL.GetFolderById(drpentity.getFolderId());
			File ff = new File(drpentity.getFolderLockDocumentLocation());
			// Remains null for documents already in place; it is only read inside the move branch.
			String documnent_filePath=null;
			if(!drpentity.getFolderLockDocumentLocation().contains(HiddenFileNames.STORAGEPATH))
			{
				
				ff = new File(drpentity.getFolderLockDocumentLocation());
				documnent_filePath=HiddenFileNames.STORAGEPATH+HiddenFileNames.DOCUMENTS+docFolder.getFolderName();
				File filePath = new File(documnent_filePath);
				try
				{
					Utilities.RecoveryHideFileSDCard(context,ff,filePath);
					
						
						String documentName = drpentity.getDocumentName();
						
						// Document names follow the same rule as photos and videos: '#' names are
						// kept, and others go through Utilities.ChangeFileExtention.
						if(!documentName.contains("#"))
						{
							documentName= Utilities.ChangeFileExtention(documentName);
						}	
					if(documnent_filePath.length() > 0)
					{
						// The folder row is pointed at the folder path and the document row at
						// folder + "/" + name. For example, folder .../Work and name cv#pdf give
						// .../Work/cv#pdf.
						documentFolderDAL.UpdateFolderLocation(drpentity.getFolderId(),documnent_filePath);
						documentDAL.UpdateDocumentsLocation(drpentity.getId(),documnent_filePath+"/"+documentName);
					}
				} 
				catch (IOException e) 
				{
					Log.e("Document Move Exception", e.getMessage(), e);
					e.printStackTrace();
					isMoveSuccess = false;
				}
			}
			documentFolderDAL.close();

		}
		// After the loop, closes the last folder DAL and then the shared documentDAL; nothing is
		// closed if no folder DAL was ever created.
		if(null != documentFolderDAL)
		{
			documentFolderDAL.close();
			if(null != documentDAL )
			{
				documentDAL.close();
			}
		}
		// Stores the category outcome; false makes DataMove call DocumentMove again on its next
		// run.
		DataTransferprefsEditor.putBoolean("isDocumentTransferComplete", isMoveSuccess); DataTransferprefsEditor.commit();
    }
	
	/**
	 * Handles miscellaneous files the same way as documents, with MiscellaneousFolderDAL for
	 * folders and the loader's miscellaneousDAL for item rows. Targets are STORAGEPATH +
	 * MISCELLANEOUS + folder name.
	 */
	private void MiscellaneousMove()
	{
		boolean isMoveSuccess = true;
		for (MiscellaneousEnt drpentity : miscellaneouEntList)
		{
			HiddenFileNames.IsApphasDatafotTransfer=true;
			miscellaneousFolderDAL = new MiscellaneousFolderDAL(context);
			miscellaneousFolderDAL.OpenWrite();
			miscellaneousDAL.OpenWrite();
			// The folder is looked up for every item, before the check that decides whether it
			// moves.
			MiscellaneousFolder miscFolder = miscellaneousFolderDAL.GetFolderById(drpentity.getFolderId());
			
			File ff = new File(drpentity.getFolderLockMiscellaneousLocation());
			if(!drpentity.getFolderLockMiscellaneousLocation().contains(HiddenFileNames.STORAGEPATH))
			{
				
				String miscellaneous_folder_Path = HiddenFileNames.STORAGEPATH+HiddenFileNames.MISCELLANEOUS+miscFolder.getFolderName();
				String miscellaneous_FileName="";
				File filePath = new File(miscellaneous_folder_Path);
				// Set to true before every miscellaneous copy; this method only ever sets it and
				// never clears it.
				HiddenFileNames.IsMiscellaneous=true;
				try 
				{
						Utilities.RecoveryHideFileSDCard(context,ff,filePath);
					
					
					String miscName = drpentity.getMiscellaneousName();
					
					
					// Names containing '#' are stored as they are. Any other name is converted by
					// Utilities.ChangeFileExtention, and the result becomes the last part of the
					// stored path.
					if(miscName.contains("#"))
					{
						miscellaneous_FileName = miscName;
					}
					else
					{
						String genName = Utilities.ChangeFileExtention(miscName);
						miscellaneous_FileName = genName;						
					}
					
					if(miscellaneous_folder_Path.length() > 0)
					{
						// The folder row gets the folder path and the item row gets folder + "/" +
						// file name, both only after the copy returned without an IOException.
						miscellaneousFolderDAL.UpdateFolderLocation(drpentity.getFolderId(),miscellaneous_folder_Path);
						miscellaneousDAL.UpdateMiscellaneousFilesLocation(drpentity.getId(),miscellaneous_folder_Path+"/"+miscellaneous_FileName);
					}
					
				} 
				catch (IOException e) 
				{
					Log.e("Miscellaneous Move Exception", e.getMessage(), e);
					e.printStackTrace();
					isMoveSuccess = false;
				}
			}
			miscellaneousFolderDAL.close();
		}
		// Final close of the last folder DAL and, when set, the shared miscellaneousDAL.
		if(null != miscellaneousFolderDAL)
		{
			miscellaneousFolderDAL.close();
			if(null != miscellaneousDAL)
			{
				miscellaneousDAL.close();
			}
		}
		// Records whether every miscellaneous item that needed a move was handled without an
		// IOException.
		DataTransferprefsEditor.putBoolean("isMiscellaneousTransferComplete", isMoveSuccess); DataTransferprefsEditor.commit();
    }
	
	/**
	 * Moves each audio file whose path lacks STORAGEPATH into STORAGEPATH + AUDIOS + playlist
	 * name, then updates the playlist row and the audio row. The flow and naming rule match the
	 * document and miscellaneous moves.
	 */
	private void AudiosMove()
	{
		boolean isMoveSuccess = true;
		for (AudioEnt drpentity : audioEntList)
		{
			HiddenFileNames.IsApphasDatafotTransfer=true;
			audioPlayListDAL = new AudioPlayListDAL(context);
			audioPlayListDAL.OpenWrite();
			audioDAL.OpenWrite();
			// Audio items belong to playlists; the playlist name is used as the folder name under
			// AUDIOS.
			AudioPlayListEnt audioPlayListEnt = audioPlayListDAL.GetPlayListById(drpentity.getPlayListId());
			File ff = new File(drpentity.getFolderLockAudioLocation());
			if(!drpentity.getFolderLockAudioLocation().contains(HiddenFileNames.STORAGEPATH))
			{
				String audio_folder_Path = HiddenFileNames.STORAGEPATH+HiddenFileNames.AUDIOS+audioPlayListEnt.getPlayListName();
				String Audio_FileName="";
				File filePath = new File(audio_folder_Path);
				
				try 
				{					
					Utilities.RecoveryHideFileSDCard(context,ff,filePath);
					String audioName = drpentity.getAudioName();
					// A name containing '#' is stored unchanged; any other name passes through
					// Utilities.ChangeFileExtention first.
					if(audioName.contains("#"))
					{
						Audio_FileName = audioName;
					}
					else
					{
						String genName = Utilities.ChangeFileExtention(audioName);
						Audio_FileName = genName;						
					}
					
					if(audio_folder_Path.length() > 0)
					{
						// The playlist row gets the folder and the audio row gets folder + "/" +
						// file name.
						audioPlayListDAL.UpdatePlayListLocation(drpentity.getPlayListId(),audio_folder_Path);
						audioDAL.UpdateAudiosLocation(drpentity.getId(),audio_folder_Path+"/"+Audio_FileName);
					}
				} 
				catch (IOException e) 
				{
					Log.e("Audio Move Exception", e.getMessage(), e);
					e.printStackTrace();					
					isMoveSuccess = false;
				}
			}
			audioPlayListDAL.close();
		}
		
		// Closes the last playlist DAL and the shared audioDAL; nothing is closed if no playlist
		// DAL was ever created.
		if(null != audioPlayListDAL)
		{
			audioPlayListDAL.close();
			if(null != audioDAL)
			{
				audioDAL.close();
			}
		}
		// Stores the audio outcome under isAudioTransferComplete, the key DataMove reads before
		// calling this method.
		DataTransferprefsEditor.putBoolean("isAudioTransferComplete", isMoveSuccess); DataTransferprefsEditor.commit();
    }

	/**
	 * Moves each voice memo whose path lacks STORAGEPATH into the single STORAGEPATH + VOICEMEMOS
	 * folder and updates only the memo row. There is no per-folder row for voice memos, and the
	 * category result is stored under isGarviBexTransferComplete.
	 */
	private void VoiceMemosMove()
	{
		boolean isMoveSuccess = true;
		for (VoiceMemoEnt drpentity : voiceMemoEnts)
		{
			HiddenFileNames.IsApphasDatafotTransfer=true;
			// Replaces the loader's voiceMemoDAL with a new object on every pass; after the loop
			// the field holds the last pass's object.
			voiceMemoDAL = new VoiceMemoDAL(context);
			voiceMemoDAL.OpenWrite();
			File ff = new File(drpentity.GetFileLocalPath());
			
			if(!drpentity.GetFileLocalPath().contains(HiddenFileNames.STORAGEPATH))
			{
				// Every memo shares this one folder, unlike the other media, which go into
				// per-album or per-folder subfolders.
				String voicememo_folder_Path = HiddenFileNames.STORAGEPATH+HiddenFileNames.VOICEMEMOS;
				String voicememo_FileName="";
				File filePath = new File(voicememo_folder_Path);
				
				try 
				{					
					Utilities.RecoveryHideFileSDCard(context,ff,filePath);
					
					// The stored name is taken from the current file path, not from a name column.
					String voice_memo_Name = Utilities.FileName(drpentity.GetFileLocalPath());
					
					// The test is reversed compared with the other media. A name containing '.'
					// goes through Utilities.ChangeFileExtention, while a name without '.' is
					// kept: rec.m4a is converted, rec#m4a is kept.
					if(voice_memo_Name.contains("."))
					{
						voicememo_FileName = Utilities.ChangeFileExtention(voice_memo_Name);						
					}
					else
					{
						voicememo_FileName = voice_memo_Name;
					}
					
					if(voicememo_folder_Path.length() > 0)
					{					
						// Only the memo row changes; it gets folder + "/" + file name.
						voiceMemoDAL.UpdateVoicememosLocation(drpentity.GetId(),voicememo_folder_Path+"/"+voicememo_FileName);
					}
				} 
				catch (IOException e) 
				{
					Log.e("GarviBex Move Exception", e.getMessage(), e);
					e.printStackTrace();
					isMoveSuccess = false;
				}
			}
			voiceMemoDAL.close();
		}
		// After the loop, closes the last memo DAL again if one was created in this process.
		if(null != voiceMemoDAL)
		{
			voiceMemoDAL.close();
		}	
		// Stores the result under the key that DataMove reads before calling this method.
		DataTransferprefsEditor.putBoolean("isGarviBexTransferComplete", isMoveSuccess); DataTransferprefsEditor.commit();
    }
	
	/**
	 * For each contact whose file path lacks STORAGEPATH, sends the file to STORAGEPATH + CONTACTS
	 * + the contact group's title, points the group row at that folder and stores the returned
	 * location on the contact row. It iterates contactInfoEnts, so GetDataFromDataBase or
	 * ReadContactFromDBAndWriteInXml must have loaded it first.
	 */
	private void ContactsMove()
	{
		boolean isMoveSuccess = true;
		for (ContactInfoEnt drpentity : contactInfoEnts)
		{
			HiddenFileNames.IsApphasDatafotTransfer=true;
			// A new contact DAL is opened for writing on every pass and closed at its end, whether
			// or not the contact moves.
			ContactInfoDAL contactInfoDAL = new ContactInfoDAL(context);
			contactInfoDAL.OpenWrite();
			if(!drpentity.getFLContactLocation().contains(HiddenFileNames.STORAGEPATH))
			{				
				// The contact's group decides the folder; its title is the folder name under
				// CONTACTS.
				ContactGroupDAL contactgroupDAL = new ContactGroupDAL(context);
				contactgroupDAL.OpenRead();
				ContactGroupEnt contactGroupEnt = contactgroupDAL.GetCotactGroup(drpentity.getcontact_group_id());		
				File ff = new File(drpentity.getFLContactLocation());
				String contact_group_path = HiddenFileNames.STORAGEPATH+HiddenFileNames.CONTACTS+contactGroupEnt.getgroup_title();
				
				File filePath = new File(contact_group_path);
				try 
				{
					// Unlike the media moves, the location stored for the contact is the String
					// returned by RecoveryHideFileSDCard, not a path rebuilt here.
					String newLocation = Utilities.RecoveryHideFileSDCard(context,ff, filePath);
					// The group row is reset to the group folder after every successful copy, so
					// several contacts in one group write the same value repeatedly.
					contactgroupDAL.OpenRead();
					contactgroupDAL.UpdateGroupLocation(contactGroupEnt.getId(),contact_group_path);
					contactgroupDAL.close();

					// An empty returned location leaves the contact row unchanged while the group
					// row has already been updated.
					if(newLocation.length() > 0)
					{
						contactInfoDAL.UpdatefileLocation(drpentity.getId(),newLocation);
					}
				} 
				catch (IOException e) 
				{
					Log.e("Contact Move Exception", e.getMessage(), e);
					e.printStackTrace();
					isMoveSuccess=false;
				}

			}
			contactInfoDAL.close();
		}
		// Flag for NotesContactsWalletsMove; false there causes ContactsMove to run again next
		// time.
		DataTransferprefsEditor.putBoolean("isContactTransferComplete", isMoveSuccess); DataTransferprefsEditor.commit();
	}
	
	/**
	 * For each note whose file path lacks STORAGEPATH, sends the file to the single STORAGEPATH +
	 * NOTES folder and stores the returned location on the note row. It iterates notesEnts, which
	 * GetDataFromDataBase or ReadNoteFromDBAndWriteInXml must have filled.
	 */
	private void NotesMove()
	{
		boolean isMoveSuccess = true;
		for (NotesEnt drpentity : notesEnts)
		{
			HiddenFileNames.IsApphasDatafotTransfer=true;
			// A new note DAL is opened for writing per note and closed at the end of each pass.
			NoteDAL noteDAL = new NoteDAL(context);
			noteDAL.OpenWrite();
			if(!drpentity.getFLNoteLocation().contains(HiddenFileNames.STORAGEPATH))
			{
				File ff = new File(drpentity.getFLNoteLocation());
				String notes_path = HiddenFileNames.STORAGEPATH+HiddenFileNames.NOTES;
				
				File filePath = new File(notes_path);
				try 
				{
					String newLocation = Utilities.RecoveryHideFileSDCard(context,ff, filePath);
					// The note row is updated only when RecoveryHideFileSDCard returned a
					// non-empty location.
					if(newLocation.length() > 0)
					{
						noteDAL.UpdatefileLocation(drpentity.GetId(),newLocation);
					}
				} 
				catch (IOException e) 
				{
					Log.e("Notes Move Exception", e.getMessage(), e);
					e.printStackTrace();
					isMoveSuccess =false;
				}
				
			}
			noteDAL.close();
		}
		// Stored under isNoteTransferComplete, which NotesContactsWalletsMove tests before calling
		// this method.
		DataTransferprefsEditor.putBoolean("isNoteTransferComplete", isMoveSuccess); DataTransferprefsEditor.commit();
	}
	
	/**
	 * Loads every wallet card and, per card, its folder, then dispatches on the card's type to the
	 * matching move method while that type's flag is still false. Each move method finds the
	 * type-specific row by the card's card_type_id and writes that type's flag itself. After the
	 * loop, all nine wallet type flags are set true.
	 */
	private void WalletsMove()
	{	
			// Cards are read fresh from the database here rather than taken from the lists filled
			// by GetDataFromDataBase.
			WalletCardDAL walletCardDAL = new WalletCardDAL(context);
			walletCardDAL.OpenRead();
			WalletCardEnts = walletCardDAL.GetAllWalletCards();
			walletCardDAL.close();
				
			for (WalletCardEnt drpentity : WalletCardEnts)
			{
				WalletFolderDAL walletDAL = new WalletFolderDAL(context);
				walletDAL.OpenRead();
				// Each card's folder is read with its own short-lived DAL. The resulting
				// CardFolder supplies the target folder name and the folder row id to the type
				// move method.
				CardFolder walletFolder = walletDAL.GetWalletFolder(drpentity.getwallet_folder_id());
				walletDAL.close();
		
				// card_type is compared with Common.CardType ordinals, so the stored numbers
				// follow the order of that enum's constants. A card whose type matches none of
				// these branches is passed over.
				if(Common.CardType.BankAccount.ordinal()== drpentity.getcard_type())
				{
					if(!DataTransferPrefs.getBoolean("isBankAccountTransferComplete", false))
					{
				  		BankAccountMove(drpentity,walletFolder);			
					}
				}
				else if(Common.CardType.BusinessCard.ordinal()== drpentity.getcard_type())
				{
					if(!DataTransferPrefs.getBoolean("isBusinessCardTransferComplete", false))
					{
						BusinessCardMove(drpentity,walletFolder);
					}
				}
				else if(Common.CardType.BusinessInfo.ordinal()== drpentity.getcard_type())
				{
					if(!DataTransferPrefs.getBoolean("isBusinessInfoTransferComplete", false))
					{
						BusinessInfoMove(drpentity,walletFolder);
					}
				}
				else if(Common.CardType.CreditCard.ordinal()== drpentity.getcard_type())
				{
					if(!DataTransferPrefs.getBoolean("isCreditCardTransferComplete", false))
					{
						CreditCardMove(drpentity,walletFolder);
					}
				}
				else if(Common.CardType.GeneralPurpose.ordinal()== drpentity.getcard_type())
				{
					if(!DataTransferPrefs.getBoolean("isGeneralPurposeTransferComplete", false))
					{
						GeneralPurposeMove(drpentity,walletFolder);
					}
				}
				else if(Common.CardType.HealthAndHygiene.ordinal()== drpentity.getcard_type())
				{
					if(!DataTransferPrefs.getBoolean("isHealthAndHygieneTransferComplete", false))
					{
						HealthAndHygieneMove(drpentity,walletFolder);
					}
				}
				else if(Common.CardType.IDCard.ordinal()== drpentity.getcard_type())
				{
					if(!DataTransferPrefs.getBoolean("isIdCardTransferComplete", false))
					{
						IdCardMove(drpentity, walletFolder);
					}
				}
				else if(Common.CardType.License.ordinal()== drpentity.getcard_type())
				{
					if(!DataTransferPrefs.getBoolean("isLicenseTransferComplete", false))
					{
						LicenseMove(drpentity, walletFolder);
					}
				}
				else if(Common.CardType.Passport.ordinal()== drpentity.getcard_type() && !DataTransferPrefs.getBoolean("isPassportTransferComplete", false))
				{
					PassportMove(drpentity, walletFolder);
				}
			}
				
				// Set after the loop whatever each card's outcome was, so the next WalletsMove
				// skips every wallet type.
				DataTransferprefsEditor.putBoolean("isBankAccountTransferComplete", true); DataTransferprefsEditor.commit();
				DataTransferprefsEditor.putBoolean("isBusinessCardTransferComplete", true); DataTransferprefsEditor.commit();
				DataTransferprefsEditor.putBoolean("isBusinessInfoTransferComplete", true); DataTransferprefsEditor.commit();
				DataTransferprefsEditor.putBoolean("isCreditCardTransferComplete", true); DataTransferprefsEditor.commit();
				DataTransferprefsEditor.putBoolean("isGeneralPurposeTransferComplete", true); DataTransferprefsEditor.commit();
				DataTransferprefsEditor.putBoolean("isHealthAndHygieneTransferComplete", true); DataTransferprefsEditor.commit();
				DataTransferprefsEditor.putBoolean("isIdCardTransferComplete", true); DataTransferprefsEditor.commit();
				DataTransferprefsEditor.putBoolean("isLicenseTransferComplete", true); DataTransferprefsEditor.commit();
				DataTransferprefsEditor.putBoolean("isPassportTransferComplete", true); DataTransferprefsEditor.commit();
	}
	
	/**
	 * Same per-card dispatch as WalletsMove, but every card is moved regardless of the stored
	 * flags. The type move methods still write their own flags as they go.
	 */
	private void WalletsMoveFromSetting()
	{	
			WalletCardDAL walletCardDAL = new WalletCardDAL(context);
			walletCardDAL.OpenRead();
			WalletCardEnts = walletCardDAL.GetAllWalletCards();
			walletCardDAL.close();
				
			for (WalletCardEnt drpentity : WalletCardEnts)
			{
				WalletFolderDAL walletDAL = new WalletFolderDAL(context);
				walletDAL.OpenRead();
				CardFolder walletFolder = walletDAL.GetWalletFolder(drpentity.getwallet_folder_id());
				walletDAL.close();
		
				if(Common.CardType.BankAccount.ordinal()== drpentity.getcard_type())
				{
					BankAccountMove(drpentity,walletFolder);														
				}
				else if(Common.CardType.BusinessCard.ordinal()== drpentity.getcard_type())
				{
					BusinessCardMove(drpentity,walletFolder);
				}
				else if(Common.CardType.BusinessInfo.ordinal()== drpentity.getcard_type())
				{
					BusinessInfoMove(drpentity,walletFolder);
				}
				else if(Common.CardType.CreditCard.ordinal()== drpentity.getcard_type())
				{
					CreditCardMove(drpentity,walletFolder);
				}
				else if(Common.CardType.GeneralPurpose.ordinal()== drpentity.getcard_type())
				{
					GeneralPurposeMove(drpentity,walletFolder);
				}
				else if(Common.CardType.HealthAndHygiene.ordinal()== drpentity.getcard_type())
				{
					HealthAndHygieneMove(drpentity,walletFolder);
				}
				else if(Common.CardType.IDCard.ordinal()== drpentity.getcard_type())
				{
					IdCardMove(drpentity, walletFolder);				
				}
				else if(Common.CardType.License.ordinal()== drpentity.getcard_type())
				{
					LicenseMove(drpentity, walletFolder);					
				}
				else if(Common.CardType.Passport.ordinal()== drpentity.getcard_type())
				{
					PassportMove(drpentity, walletFolder);					
				}
				
				// These writes sit inside the loop, so they repeat for every card and do not
				// happen at all when there are no wallet cards. The notes and contacts transfer
				// flags are set here as well.
				DataTransferprefsEditor.putBoolean("isNoteTransferComplete", true); DataTransferprefsEditor.commit();
				DataTransferprefsEditor.putBoolean("isContactTransferComplete", true); DataTransferprefsEditor.commit();
				DataTransferprefsEditor.putBoolean("isBankAccountTransferComplete", true); DataTransferprefsEditor.commit();
				DataTransferprefsEditor.putBoolean("isBusinessCardTransferComplete", true); DataTransferprefsEditor.commit();
				DataTransferprefsEditor.putBoolean("isBusinessInfoTransferComplete", true); DataTransferprefsEditor.commit();
				DataTransferprefsEditor.putBoolean("isCreditCardTransferComplete", true); DataTransferprefsEditor.commit();
				DataTransferprefsEditor.putBoolean("isGeneralPurposeTransferComplete", true); DataTransferprefsEditor.commit();
				DataTransferprefsEditor.putBoolean("isHealthAndHygieneTransferComplete", true); DataTransferprefsEditor.commit();
				DataTransferprefsEditor.putBoolean("isIdCardTransferComplete", true); DataTransferprefsEditor.commit();
				DataTransferprefsEditor.putBoolean("isLicenseTransferComplete", true); DataTransferprefsEditor.commit();
				DataTransferprefsEditor.putBoolean("isPassportTransferComplete", true); DataTransferprefsEditor.commit();
			}
	}
	
	/**
	 * Moves one bank account card's file into STORAGEPATH + WALLETS + its wallet folder name,
	 * points the wallet folder row at that folder and stores the returned location on the bank
	 * account row. It writes isBankAccountTransferComplete with this single card's result.
	 */
	private void BankAccountMove(WalletCardEnt drpentity,CardFolder walletFolder)
	{
		boolean isMoveSuccess = true;
			// Set for every card handled, even when its file is already in place.
			HiddenFileNames.IsApphasDatafotTransfer=true;
			BankAccountDAL bankaccountDAL = new BankAccountDAL(context);
			bankaccountDAL.OpenRead();
			// The type-specific row is found through the wallet card's card_type_id, converted to
			// a string, so a wallet card and its bank account row are linked by that id.
			BankAccountEnt bankaccountEnt = bankaccountDAL.GetBankAccount(Integer.toString(drpentity.getcard_type_id()));
			bankaccountDAL.close();
			File ff = new File(bankaccountEnt.getFLWalletLocation());
			// An account whose location already contains STORAGEPATH is left alone, and the flag
			// is written true.
			if(!bankaccountEnt.getFLWalletLocation().contains(HiddenFileNames.STORAGEPATH))
			{
				String bankaccount_path = HiddenFileNames.STORAGEPATH+HiddenFileNames.WALLETS+walletFolder.getFolderName();
				
				File filePath = new File(bankaccount_path);
				try 
				{
					// The returned String is the location stored on the account row.
					String newLocation = Utilities.RecoveryHideFileSDCard(context,ff, filePath);
					// The wallet folder row is pointed at the folder right after the copy, before
					// the account row is updated; a failure in the copy leaves both rows
					// unchanged.
					WalletFolderDAL walletfolderDAL = new WalletFolderDAL(context);
					walletfolderDAL.OpenWrite();
					walletfolderDAL.UpdateFolderLocation(walletFolder.getId(),bankaccount_path);
					walletfolderDAL.close();					
					
					if(newLocation.length() > 0)
					{
						bankaccountDAL.OpenWrite();
					}
					bankaccountDAL.UpdatefileLocation(bankaccountEnt.getId(),newLocation);
				} 
				catch (IOException e) 
				{
					isMoveSuccess = false; 
					Log.e("BankAccount Move Exception", e.getMessage(), e);
					e.printStackTrace();
				}

			}
			
			bankaccountDAL.close();
			
			// Written per card, so the stored value always reflects the most recent bank account
			// card handled.
			DataTransferprefsEditor.putBoolean("isBankAccountTransferComplete", isMoveSuccess); DataTransferprefsEditor.commit();			
	}

	/**
	 * Bank account move driven by the bankAccountEnts list instead of by wallet cards. For each
	 * account, it finds the wallet card by the account's own id, then that card's folder. It then
	 * moves the file into STORAGEPATH + WALLETS + folder name and updates the folder row and the
	 * account row.
	 */
	private void BankAccountMoveOld()
	{
		boolean isMoveSuccess = true;
		for (BankAccountEnt bankaccountEnt : bankAccountEnts)
		{
			HiddenFileNames.IsApphasDatafotTransfer=true;
			BankAccountDAL bankaccountDAL = new BankAccountDAL(context);
			bankaccountDAL.OpenWrite();
			File ff = new File(bankaccountEnt.getFLWalletLocation());
			if(!bankaccountEnt.getFLWalletLocation().contains(HiddenFileNames.STORAGEPATH))
			{
				WalletCardDAL walletCardDAL = new WalletCardDAL(context);
				walletCardDAL.OpenRead();
				// The wallet card is looked up by the bank account's id as a string; its
				// wallet_folder_id then selects the CardFolder.
				WalletCardEnt walletCardEnt = walletCardDAL.GetWalletCard(Integer.toString(bankaccountEnt.getId()));
				walletCardDAL.close();
				WalletFolderDAL walletfolderDAL = new WalletFolderDAL(context);
				walletfolderDAL.OpenRead();
				CardFolder walletFolder = walletfolderDAL.GetWalletFolder(walletCardEnt.getwallet_folder_id());
				walletfolderDAL.close();
				String bankaccount_path = HiddenFileNames.STORAGEPATH+HiddenFileNames.WALLETS+walletFolder.getFolderName();
				
				File filePath = new File(bankaccount_path);
				try 
				{
					// walletfolderDAL was closed after the folder read and is reopened for writing
					// for the location update.
					String newLocation = Utilities.RecoveryHideFileSDCard(context,ff, filePath);
					walletfolderDAL.OpenWrite();
					walletfolderDAL.UpdateFolderLocation(walletFolder.getId(),bankaccount_path);
					walletfolderDAL.close();
					
					if(newLocation.length() > 0)
					{
						// The account row is updated only when a non-empty location came back.
						bankaccountDAL.UpdatefileLocation(bankaccountEnt.getId(),newLocation);
					}
				} 
				catch (IOException e) 
				{
					Log.e("BankAccount Move Exception", e.getMessage(), e);
					e.printStackTrace();
					isMoveSuccess = false;
				}
			}
			bankaccountDAL.close();
		}
		// One flag value for the whole list: true unless some account's copy threw an IOException.
		DataTransferprefsEditor.putBoolean("isBankAccountTransferComplete", isMoveSuccess); DataTransferprefsEditor.commit();
	}

	/**
	 * Business card counterpart of BankAccountMove. It looks up the business card row by
	 * card_type_id, moves a file not yet under STORAGEPATH into STORAGEPATH + WALLETS + folder
	 * name, updates the folder row and stores the returned location on the card row.
	 */
	private void BusinessCardMove(WalletCardEnt drpentity,CardFolder walletFolder)
	{
		boolean isMoveSuccess = true;
			HiddenFileNames.IsApphasDatafotTransfer=true;
			BusinessCardDAL businesscardDAL = new BusinessCardDAL(context);
			businesscardDAL.OpenRead();
			BusinessCardEnt businesscardEnt = businesscardDAL.GetBusinessCard(Integer.toString(drpentity.getcard_type_id()));
			businesscardDAL.close();
			// Business cards already under STORAGEPATH are skipped; the DAL is still closed after
			// the branch.
			if(!businesscardEnt.getFLWalletLocation().contains(HiddenFileNames.STORAGEPATH))
			{
			
				File ff = new File(businesscardEnt.getFLWalletLocation());
				String businesscard_path = HiddenFileNames.STORAGEPATH+HiddenFileNames.WALLETS+walletFolder.getFolderName();
				
				File filePath = new File(businesscard_path);
				try 
				{
					String newLocation = Utilities.RecoveryHideFileSDCard(context,ff, filePath);
					WalletFolderDAL walletfolderDAL = new WalletFolderDAL(context);
					walletfolderDAL.OpenWrite();
					walletfolderDAL.UpdateFolderLocation(walletFolder.getId(),businesscard_path);
					walletfolderDAL.close();	
					
					if(newLocation.length() > 0)
					{
						businesscardDAL.OpenWrite();
					}
					businesscardDAL.UpdatefileLocation(businesscardEnt.getId(),newLocation);
				} 
				catch (IOException e) 
				{
					isMoveSuccess = false; 
					Log.e("BusinessCard Move Exception", e.getMessage(), e);
					e.printStackTrace();
				}

			}
			businesscardDAL.close();
			
			// Per-card flag write; the last business card handled decides the stored value.
			DataTransferprefsEditor.putBoolean("isBusinessCardTransferComplete", isMoveSuccess); DataTransferprefsEditor.commit();
	}

	/**
	 * Business info counterpart of BankAccountMove: the lookup is by card_type_id, the target is
	 * STORAGEPATH + WALLETS + folder name, and the folder row and the business info row are
	 * updated with the returned location.
	 */
	private void BusinessInfoMove(WalletCardEnt drpentity,CardFolder walletFolder)
	{
		boolean isMoveSuccess = true;

			HiddenFileNames.IsApphasDatafotTransfer=true;
			BusinessInfoDAL businessinfoDAL = new BusinessInfoDAL(context);
			businessinfoDAL.OpenRead(); 
			BusinessInfoEnt businessinfoEnt = businessinfoDAL.GetBusinessInfoCard(Integer.toString(drpentity.getcard_type_id()));
			businessinfoDAL.close();
			// If the entry is already under STORAGEPATH, only the flag is written; the DAL was
			// already closed after the read.
			if(!businessinfoEnt.getFLWalletLocation().contains(HiddenFileNames.STORAGEPATH))
			{
			
				File ff = new File(businessinfoEnt.getFLWalletLocation());
				String businesscard_path = HiddenFileNames.STORAGEPATH+HiddenFileNames.WALLETS+walletFolder.getFolderName();
				File filePath = new File(businesscard_path);
				try 
				{
					String newLocation = Utilities.RecoveryHideFileSDCard(context,ff, filePath);
					WalletFolderDAL walletfolderDAL = new WalletFolderDAL(context);
					walletfolderDAL.OpenWrite();
					walletfolderDAL.UpdateFolderLocation(walletFolder.getId(),businesscard_path);
					walletfolderDAL.close();	
					
					if(newLocation.length() > 0)
					{
						businessinfoDAL.OpenWrite();
					}
					businessinfoDAL.UpdatefileLocation(businessinfoEnt.getId(),newLocation);
				} 
				catch (IOException e) 
				{
					Log.e("BusinessInfo Move Exception", e.getMessage(), e);
					e.printStackTrace();
					isMoveSuccess = false;
				}

				// Closed here only on the move path, after the update attempt.
				businessinfoDAL.close();
			}
			
			// Records this card's result under isBusinessInfoTransferComplete.
			DataTransferprefsEditor.putBoolean("isBusinessInfoTransferComplete", isMoveSuccess); DataTransferprefsEditor.commit();
	}


	/**
	 * Credit card counterpart of BankAccountMove. The row is found by card_type_id, and a file not
	 * under STORAGEPATH goes to STORAGEPATH + WALLETS + folder name. The folder row and the credit
	 * card row then take the folder path and the returned location.
	 */
	private void CreditCardMove(WalletCardEnt drpentity,CardFolder walletFolder)
	{
		boolean isMoveSuccess = true;
			HiddenFileNames.IsApphasDatafotTransfer=true;
			CreditCardDAL creditcardDAL = new CreditCardDAL(context);
			creditcardDAL.OpenRead();
			CreditCardEnt creditcardEnt = creditcardDAL.GetCreditCard(Integer.toString(drpentity.getcard_type_id()));
			creditcardDAL.close();
			// Already stored credit card files cause no file or row changes; the flag is still
			// written true.
			if(!creditcardEnt.getFLWalletLocation().contains(HiddenFileNames.STORAGEPATH))
			{

				
				File ff = new File(creditcardEnt.getFLWalletLocation());
				String creditcard_path = HiddenFileNames.STORAGEPATH+HiddenFileNames.WALLETS+walletFolder.getFolderName();
				File filePath = new File(creditcard_path);
				try 
				{
					String newLocation =Utilities.RecoveryHideFileSDCard(context,ff, filePath);
					WalletFolderDAL walletfolderDAL = new WalletFolderDAL(context);
					walletfolderDAL.OpenWrite();
					walletfolderDAL.UpdateFolderLocation(walletFolder.getId(),creditcard_path);
					walletfolderDAL.close();	

					if(newLocation.length() > 0)
					{
						creditcardDAL.OpenWrite();
					}
					creditcardDAL.UpdatefileLocation(creditcardEnt.getId(),newLocation);
				} 
				catch (IOException e) 
				{
					Log.e("CreditCard Move Exception", e.getMessage(), e);
					e.printStackTrace();
					isMoveSuccess = false;
				}

				creditcardDAL.close();
			}

			// Per-card flag write for credit cards.
			DataTransferprefsEditor.putBoolean("isCreditCardTransferComplete", isMoveSuccess); DataTransferprefsEditor.commit();
	}

	/**
	 * General purpose card counterpart of BankAccountMove, using GeneralPurposeDAL for the lookup
	 * by card_type_id and for the location update after the file goes to STORAGEPATH + WALLETS +
	 * folder name.
	 */
	private void GeneralPurposeMove(WalletCardEnt drpentity,CardFolder walletFolder)
	{
		boolean isMoveSuccess = true;
			HiddenFileNames.IsApphasDatafotTransfer=true;
			GeneralPurposeDAL generalpurposeDAL = new GeneralPurposeDAL(context);
			generalpurposeDAL.OpenRead();
			GeneralPurposeEnt generalpurposeEnt = generalpurposeDAL.GetGeneralPurposeCard(Integer.toString(drpentity.getcard_type_id()));
			generalpurposeDAL.close();
			// Cards already under STORAGEPATH skip the copy and every row update.
			if(!generalpurposeEnt.getFLWalletLocation().contains(HiddenFileNames.STORAGEPATH))
			{

			
				File ff = new File(generalpurposeEnt.getFLWalletLocation());
				String generalpurpose_path = HiddenFileNames.STORAGEPATH+HiddenFileNames.WALLETS+walletFolder.getFolderName();
				File filePath = new File(generalpurpose_path);
				try 
				{
					String newLocation=Utilities.RecoveryHideFileSDCard(context,ff, filePath);
					WalletFolderDAL walletfolderDAL = new WalletFolderDAL(context);
					walletfolderDAL.OpenWrite();
					walletfolderDAL.UpdateFolderLocation(walletFolder.getId(),generalpurpose_path);
					walletfolderDAL.close();	
					
					if(newLocation.length() > 0)
					{
						generalpurposeDAL.OpenWrite();
					}
					generalpurposeDAL.UpdatefileLocation(generalpurposeEnt.getId(),newLocation);
				} 
				catch (IOException e) 
				{
					Log.e("GeneralPurpose Move Exception", e.getMessage(), e);
					e.printStackTrace();
					isMoveSuccess = false;
				}

				generalpurposeDAL.close();
			}

			// Per-card flag write for general purpose cards.
			DataTransferprefsEditor.putBoolean("isGeneralPurposeTransferComplete", isMoveSuccess); DataTransferprefsEditor.commit();
	}

	/**
	 * Health and hygiene card counterpart of BankAccountMove. The row is found by card_type_id, a
	 * file not under STORAGEPATH goes to the wallet folder under STORAGEPATH + WALLETS, and the
	 * folder row and the card row are updated.
	 */
	private void HealthAndHygieneMove(WalletCardEnt drpentity,CardFolder walletFolder)
	{
		boolean isMoveSuccess = true;
			HiddenFileNames.IsApphasDatafotTransfer=true;
			HealthAndHygieneDAL healthandhygieneDAL = new HealthAndHygieneDAL(context);
			healthandhygieneDAL.OpenRead();
			HealthAndHygieneEnt healthandhygieneEnt = healthandhygieneDAL.GetHealthAndHygieneCard(Integer.toString(drpentity.getcard_type_id()));
			healthandhygieneDAL.close();
			// Skips cards whose file already lies under STORAGEPATH.
			if(!healthandhygieneEnt.getFLWalletLocation().contains(HiddenFileNames.STORAGEPATH))
			{

				
				File ff = new File(healthandhygieneEnt.getFLWalletLocation());
				String healthandhygiene_path = HiddenFileNames.STORAGEPATH+HiddenFileNames.WALLETS+walletFolder.getFolderName();
				File filePath = new File(healthandhygiene_path);
				try 
				{
					String newLocation =Utilities.RecoveryHideFileSDCard(context,ff, filePath);
					WalletFolderDAL walletfolderDAL = new WalletFolderDAL(context);
					walletfolderDAL.OpenWrite();
					walletfolderDAL.UpdateFolderLocation(walletFolder.getId(),healthandhygiene_path);
					walletfolderDAL.close();	
					
					if(newLocation.length() > 0)
					{
						healthandhygieneDAL.OpenWrite();
					}
					healthandhygieneDAL.UpdatefileLocation(healthandhygieneEnt.getId(),newLocation);
				} 
				catch (IOException e) 
				{
					isMoveSuccess = false; 
					Log.e("HealthAndHygiene Move Exception", e.getMessage(), e);
					e.printStackTrace();
				}

			}
			healthandhygieneDAL.close();

			// Per-card flag write for this type.
			DataTransferprefsEditor.putBoolean("isHealthAndHygieneTransferComplete", isMoveSuccess); DataTransferprefsEditor.commit();
	}

	/**
	 * ID card counterpart of BankAccountMove. It looks up the ID card row by card_type_id, moves a
	 * file not yet under STORAGEPATH into STORAGEPATH + WALLETS + folder name, and updates the
	 * folder row and the ID card row.
	 */
	private void IdCardMove( WalletCardEnt drpentity,CardFolder walletFolder)
	{
		boolean isMoveSuccess = true;
			HiddenFileNames.IsApphasDatafotTransfer=true;
			IdCardDAL idcardDAL = new IdCardDAL(context);
			idcardDAL.OpenRead();
			IdCardEnt idcardEnt = idcardDAL.GetIdCard(Integer.toString(drpentity.getcard_type_id()));
			idcardDAL.close();
			// ID cards already in place are left untouched apart from the flag.
			if(!idcardEnt.getFLWalletLocation().contains(HiddenFileNames.STORAGEPATH))
			{

				
				File ff = new File(idcardEnt.getFLWalletLocation());
				String idcard_path = HiddenFileNames.STORAGEPATH+HiddenFileNames.WALLETS+walletFolder.getFolderName();
				File filePath = new File(idcard_path);
				try 
				{
					String newLocation = Utilities.RecoveryHideFileSDCard(context,ff, filePath);
					WalletFolderDAL walletfolderDAL = new WalletFolderDAL(context);
					walletfolderDAL.OpenWrite();
					walletfolderDAL.UpdateFolderLocation(walletFolder.getId(),idcard_path);
					walletfolderDAL.close();	
					
					if(newLocation.length() > 0)
					{
						idcardDAL.OpenWrite();
					}
					idcardDAL.UpdatefileLocation(idcardEnt.getId(),newLocation);
					
				} 
				catch (IOException e) 
				{
					isMoveSuccess = false; 
					Log.e("IdCard Move Exception", e.getMessage(), e);
					e.printStackTrace();
				}

				idcardDAL.close();
			}

			// Per-card flag write for ID cards.
			DataTransferprefsEditor.putBoolean("isIdCardTransferComplete", isMoveSuccess); DataTransferprefsEditor.commit();
	}

	/**
	 * License counterpart of BankAccountMove, using LicenseDAL for the lookup by card_type_id and
	 * the location update after the file goes to STORAGEPATH + WALLETS + folder name.
	 */
	private void LicenseMove( WalletCardEnt drpentity,CardFolder walletFolder)
	{
		boolean isMoveSuccess = true;
			HiddenFileNames.IsApphasDatafotTransfer=true;
			LicenseDAL licenseDAL = new LicenseDAL(context);
			licenseDAL.OpenRead();
			LicenseEnt licenseEnt = licenseDAL.GetLicense(Integer.toString(drpentity.getcard_type_id()));
			licenseDAL.close();
			// Licenses already under STORAGEPATH are skipped.
			if(!licenseEnt.getFLWalletLocation().contains(HiddenFileNames.STORAGEPATH))
			{

				
				File ff = new File(licenseEnt.getFLWalletLocation());
				String license_path = HiddenFileNames.STORAGEPATH+HiddenFileNames.WALLETS+walletFolder.getFolderName();
				File filePath = new File(license_path);
				try 
				{
					String newLocation =Utilities.RecoveryHideFileSDCard(context,ff, filePath);
					WalletFolderDAL walletfolderDAL = new WalletFolderDAL(context);
					walletfolderDAL.OpenWrite();
					walletfolderDAL.UpdateFolderLocation(walletFolder.getId(),license_path);
					walletfolderDAL.close();	
					
					if(newLocation.length() > 0)
					{
						licenseDAL.OpenWrite();
					}
					licenseDAL.UpdatefileLocation(licenseEnt.getId(),newLocation);
				} 
				catch (IOException e) 
				{
					isMoveSuccess = false; 
					Log.e("License Move Exception", e.getMessage(), e);
					e.printStackTrace();
				}


			}
			licenseDAL.close();

			// Per-card flag write for licenses, under isLicenseTransferComplete.
			DataTransferprefsEditor.putBoolean("isLicenseTransferComplete", isMoveSuccess); DataTransferprefsEditor.commit();
	}
	
	/**
	 * Passport counterpart of BankAccountMove. The passport row is found by card_type_id, a file
	 * not under STORAGEPATH goes to the wallet folder under STORAGEPATH + WALLETS, and the folder
	 * row and the passport row are updated.
	 */
	private void PassportMove(WalletCardEnt drpentity,CardFolder walletFolder)
	{
		boolean isMoveSuccess = true;
			HiddenFileNames.IsApphasDatafotTransfer=true;
			PassportDAL passportDAL = new PassportDAL(context);
			passportDAL.OpenRead();
			PassportEnt passportEnt = passportDAL.GetPassport(Integer.toString(drpentity.getcard_type_id()));
			passportDAL.close();
			// Passports already under STORAGEPATH cause no file or row changes.
			if(!passportEnt.getFLWalletLocation().contains(HiddenFileNames.STORAGEPATH))
			{
				
				File ff = new File(passportEnt.getFLWalletLocation());
				String passport_path = HiddenFileNames.STORAGEPATH+HiddenFileNames.WALLETS+walletFolder.getFolderName();
				File filePath = new File(passport_path);
				try 
				{
					String newLocation =Utilities.RecoveryHideFileSDCard(context,ff, filePath);
					WalletFolderDAL walletfolderDAL = new WalletFolderDAL(context);
					walletfolderDAL.OpenWrite();
					walletfolderDAL.UpdateFolderLocation(walletFolder.getId(),passport_path);
					walletfolderDAL.close();	
					
					if(newLocation.length() > 0)
					{
						passportDAL.OpenWrite();
					}
					passportDAL.UpdatefileLocation(passportEnt.getId(),newLocation);
				} 
				catch (IOException e) 
				{
					isMoveSuccess = false; 
					Log.e("Passport Move Exception", e.getMessage(), e);
					e.printStackTrace();
				}


			}
			passportDAL.close();

			// Per-card flag write for passports.
			DataTransferprefsEditor.putBoolean("isPassportTransferComplete", isMoveSuccess); DataTransferprefsEditor.commit();
	}
	
	/**
	 * Collects the current stored path of every loaded media item, in category order: photos,
	 * videos, documents, miscellaneous, audio, voice memos. Paths already under STORAGEPATH are
	 * included, and duplicate paths are kept. With nothing loaded, it returns the empty buffer.
	 */
	public ArrayList<String> GetAllFilesPath()
	{
		allFiles.clear();
		for (Photo drpentity : photos)
		{
			allFiles.add(drpentity.getFolderLockPhotoLocation());
		}
		for (Video drpentity : videos)
		{
			allFiles.add(drpentity.getFolderLockVideoLocation());
		}
		
		for (DocumentsEnt drpentity : documentEntList)
		{
			allFiles.add(drpentity.getFolderLockDocumentLocation());
		}
		for (MiscellaneousEnt drpentity : miscellaneouEntList)
		{
			allFiles.add(drpentity.getFolderLockMiscellaneousLocation());
		}
		for (AudioEnt drpentity : audioEntList)
		{
			allFiles.add(drpentity.getFolderLockAudioLocation());
		}
		for (VoiceMemoEnt drpentity : voiceMemoEnts)
		{
			allFiles.add(drpentity.GetFileLocalPath());
		}
		return allFiles;
	}
	
	/**
	 * Loads every table this class works on, each with a DAL that is opened for reading, queried
	 * and closed in turn. The six media DALs are kept in fields because the move methods reopen
	 * them for writing; all the others are locals. This must run before the media moves,
	 * ContactsMove and BankAccountMoveOld have anything to do.
	 */
	public void GetDataFromDataBase()
	{
		photoDAL = new PhotoDAL(context);
		photoDAL.OpenRead();
		photos = photoDAL.GetPhotos();
		photoDAL.close();
		
		videoDAL = new VideoDAL(context);
		videoDAL.OpenRead();
		videos = videoDAL.GetVideos();
		videoDAL.close();
		
		documentDAL=new DocumentDAL(context);
		documentDAL.OpenRead();
		// The cast requires GetAllDocuments to return an ArrayList at run time; any other List
		// implementation throws ClassCastException here, and the same holds for each cast below.
		documentEntList=(ArrayList<DocumentsEnt>)documentDAL.GetAllDocuments();
		documentDAL.close();
		
		miscellaneousDAL=new MiscellaneousDAL(context);
		miscellaneousDAL.OpenRead();
		miscellaneouEntList=(ArrayList<MiscellaneousEnt>)miscellaneousDAL.GetAllMiscellaneous();
		miscellaneousDAL.close();
		
		audioDAL=new AudioDAL(context);
		audioDAL.OpenRead();
		audioEntList=(ArrayList<AudioEnt>)audioDAL.GetAllAudios();
		audioDAL.close();
		
		voiceMemoDAL=new VoiceMemoDAL(context);
		voiceMemoDAL.OpenRead();
		voiceMemoEnts=(ArrayList<VoiceMemoEnt>)voiceMemoDAL.GetVoiceMemos();
		voiceMemoDAL.close();
		
		NoteDAL noteDAL=new NoteDAL(context);
		noteDAL.OpenRead();
		notesEnts = (ArrayList<NotesEnt>)noteDAL.GetNotes();
		noteDAL.close();
		
		ContactInfoDAL contactInfoDAL = new ContactInfoDAL(context); 
		contactInfoDAL.OpenRead();
		// contactInfoEnts is also replaced by ReadContactFromDBAndWriteInXml; whichever runs last
		// decides what ContactsMove iterates.
		contactInfoEnts = (ArrayList<ContactInfoEnt>)contactInfoDAL.GetAllContactsInfo();
		contactInfoDAL.close();
		
		BankAccountDAL bankAccountDAL =  new BankAccountDAL(context);
		bankAccountDAL.OpenRead();
		bankAccountEnts = (ArrayList<BankAccountEnt>)bankAccountDAL.GetBankAccounts();
		bankAccountDAL.close();
		
		BusinessCardDAL businessCardDAL =  new BusinessCardDAL(context);
		businessCardDAL.OpenRead();
		businessCardEnts = (ArrayList<BusinessCardEnt>)businessCardDAL.GetBusinessCards();
		businessCardDAL.close();
		
		BusinessInfoDAL businessInfoDAL =  new BusinessInfoDAL(context);
		businessInfoDAL.OpenRead();
		businessInfoEnts = (ArrayList<BusinessInfoEnt>)businessInfoDAL.GetBusinessInfoCards();
		businessInfoDAL.close();
		
		CreditCardDAL creditCardDAL =  new CreditCardDAL(context);
		creditCardDAL.OpenRead();
		creditCardEnts = (ArrayList<CreditCardEnt>)creditCardDAL.GetCreditCards();
		creditCardDAL.close();
		
		GeneralPurposeDAL generalPurposeDAL =  new GeneralPurposeDAL(context);
		generalPurposeDAL.OpenRead();
		generalPurposeEnts = (ArrayList<GeneralPurposeEnt>)generalPurposeDAL.GetGeneralPurposeCards();
		generalPurposeDAL.close();
		
		HealthAndHygieneDAL healthAndHygieneDAL =  new HealthAndHygieneDAL(context);
		healthAndHygieneDAL.OpenRead();
		healthAndHygieneEnts = (ArrayList<HealthAndHygieneEnt>)healthAndHygieneDAL.GetHealthAndHygieneCards();
		healthAndHygieneDAL.close();
		
		IdCardDAL idCardDAL =  new IdCardDAL(context); 
		idCardDAL.OpenRead();
		idCardEnts = (ArrayList<IdCardEnt>)idCardDAL.GetIdCards();
		idCardDAL.close();
		
		LicenseDAL licenseDAL =  new LicenseDAL(context); 
		licenseDAL.OpenRead();
		licenseEnts = (ArrayList<LicenseEnt>)licenseDAL.GetLicenses();
		licenseDAL.close();
		
		PassportDAL passportDAL =  new PassportDAL(context);
		passportDAL.OpenRead();
		passportEnts = (ArrayList<PassportEnt>)passportDAL.GetPassports();
		passportDAL.close();
	}
		
	
	/**
	 * Public entry for the flag-driven media move; see DataMove for the order and error handling.
	 */
	public void MoveDataToORFromCard()
	{
		DataMove();
	}
	
	/**
	 * Public entry for the unconditional media move; exceptions from it reach the caller.
	 */
	public void MoveDataToORFromCardFromSetting()
	{
		DataMoveFromSetting();
	}
	
	/**
	 * Notes and contacts run only while their flags are false. WalletsMove always runs and applies
	 * its own per-type flags. notesEnts and contactInfoEnts must already be loaded when their
	 * flags are false.
	 */
	public void NotesContactsWalletsMove()
	{
		if(!DataTransferPrefs.getBoolean("isNoteTransferComplete", false))
		{
			NotesMove();
		}
		if(!DataTransferPrefs.getBoolean("isContactTransferComplete", false))
		{
			ContactsMove();
		}
		WalletsMove();
	}
	
	/**
	 * Unconditional variant: notes, contacts and every wallet card are processed whatever the
	 * stored flags say.
	 */
	public void NotesContactsWalletsMoveFromSetting()
	{
		NotesMove();
		ContactsMove();
		WalletsMoveFromSetting();
	}
	
	/**
	 * Reloads all notes and, for each note with no file location, writes an XML file named from
	 * its title and id under STORAGEPATH + NOTES, then stores that path on the note row. Notes
	 * that already have a location are skipped. The flag isNoteReadWriteComplete is false if any
	 * write or update threw.
	 */
	public void ReadNoteFromDBAndWriteInXml()
	{
		boolean isMoveSuccessCompelete = true;
		NoteDAL noteDAL = new NoteDAL(context);
		noteDAL.OpenRead();
		notesEnts = (ArrayList<NotesEnt>)noteDAL.GetNotes();
		noteDAL.close();

		// With no notes, the flag is still written true.
		if(notesEnts.size() > 0)
		{
		for (NotesEnt notesEnt : notesEnts)
			{

				// Only notes that have never had a file are written, so a rerun does not rewrite
				// existing files.
				if(notesEnt.getFLNoteLocation()==null)
				{
					String noteFileName = null;
					// Title, then "_", then id, then "#txt": a note titled Shopping with id 7
					// becomes STORAGEPATH + NOTES + "Shopping_7#txt".
					noteFileName = HiddenFileNames.STORAGEPATH + HiddenFileNames.NOTES+ notesEnt.GetTitle()+"_"+notesEnt.GetId()+"#txt";
					// A fresh entity carries only id, title, content and the new location; this is
					// what both WriteNote and UpdateNote receive.
					NotesEnt notesEnt2 = new 	NotesEnt();
					notesEnt2.SetId(notesEnt.GetId());
					notesEnt2.SetTitle(notesEnt.GetTitle());
					notesEnt2.SetContent(notesEnt.GetContent());
					notesEnt2.setFLNoteLocation(noteFileName);
					try 
					{
						// The file is written before the row is updated, so a failed write leaves
						// the note's location null and the note is picked up again on the next
						// run.
						WriteNote(notesEnt2);
						noteDAL.OpenWrite();
						noteDAL.UpdateNote(notesEnt2);
						noteDAL.close();
						
					} 
					catch (IllegalArgumentException e) 
					{
						Log.e("ReadNoteFromDBAndWriteInXml Move Exception", e.getMessage(), e);
						e.printStackTrace();
						isMoveSuccessCompelete = false;
					} 
					catch (IllegalStateException e)
					{
						e.printStackTrace();
						isMoveSuccessCompelete = false;
					} 
					catch (IOException e) 
					{
						e.printStackTrace();
						isMoveSuccessCompelete = false;
					}				
				}
			}

		}
		// Stored under isNoteReadWriteComplete, which ReadNotesContactsWalletsAndWriteInXml tests.
		DataTransferprefsEditor.putBoolean("isNoteReadWriteComplete", isMoveSuccessCompelete); DataTransferprefsEditor.commit();
	}
	
	/**
	 * Works in two phases. First, every contact without a file location is gathered together with
	 * its phones, emails and address. Then each gathered contact is written as an XML file under
	 * its group's folder, the group row is pointed at that folder and the contact row is updated
	 * with the file path. Any caught failure clears isContactReadWriteComplete.
	 */
	public void ReadContactFromDBAndWriteInXml()
	{
		boolean isMoveSuccessCompelete = true;
		// contactInfoEnts is replaced here, so ContactsMove will afterwards iterate this freshly
		// read list.
		contactInfoEnts = new ArrayList<ContactInfoEnt>();
		ContactInfoDAL contactInfoDAL = new ContactInfoDAL(context); 
		contactInfoDAL.OpenRead();
		contactInfoEnts = (ArrayList<ContactInfoEnt>)contactInfoDAL.GetAllContactsInfo();
		contactInfoDAL.close();
		for(ContactInfoEnt contactinfoentry : contactInfoEnts)
		{
			// Only contacts that have never had a file are gathered.
			if(contactinfoentry.getFLContactLocation() == null)
			{
				ImportContactEnt newimportContactEnt = new ImportContactEnt();
				newimportContactEnt.setId(contactinfoentry.getId());
				newimportContactEnt.setcontact_group_id(contactinfoentry.getcontact_group_id());
				newimportContactEnt.setfirstName(contactinfoentry.getfirstName());
				newimportContactEnt.setlastName(contactinfoentry.getlastName());
				newimportContactEnt.setcompany(contactinfoentry.getcompany());
				newimportContactEnt.setmiddleName(contactinfoentry.getmiddleName());
				newimportContactEnt.setnickName(contactinfoentry.getnickName());
				newimportContactEnt.settitle(contactinfoentry.gettitle());
				newimportContactEnt.setsuffix(contactinfoentry.getsuffix());
				newimportContactEnt.setwebSite(contactinfoentry.getwebSite());
				newimportContactEnt.setbirthDay(contactinfoentry.getbirthDay());
				newimportContactEnt.setnotes(contactinfoentry.getnotes());
				newimportContactEnt.setanniversary(contactinfoentry.getanniversary());
				newimportContactEnt.setsignificantOther(contactinfoentry.getsignificantOther());
				newimportContactEnt.setchildern(contactinfoentry.getchildern());
				newimportContactEnt.setofficeLocation(contactinfoentry.getofficeLocation());
				newimportContactEnt.setjobTitle(contactinfoentry.getjobTitle());
				newimportContactEnt.setdisplayName(contactinfoentry.getdisplayName());
				newimportContactEnt.setcontactPhotoPath(contactinfoentry.getcontactPhotoPath());
				// Phones, emails and the address are each fetched by contact id with their own
				// DAL, opened and closed around the single query.
				ContactPhoneInfoDAL contactPhoneInfoDAL = new ContactPhoneInfoDAL(context);
				contactPhoneInfoDAL.OpenRead();
				ArrayList<ContactPhoneInfoEnt> contactPhoneInfoEntList = contactPhoneInfoDAL.GetContactPhoneInfoFromContactid(contactinfoentry.getId());
				contactPhoneInfoDAL.close();
				newimportContactEnt.setContactPhoneInfoEnt(contactPhoneInfoEntList);
				ContactEmailDAL contactEmailDAL = new ContactEmailDAL(context);
				contactEmailDAL.OpenRead();
				ArrayList<ContactEmailEnt> contactEmailEntList = contactEmailDAL.GetContactEmailFromContactid(contactinfoentry.getId());
				contactEmailDAL.close();
				newimportContactEnt.setContactEmailEnt(contactEmailEntList);

				ContactAddressInfoDAL contactAddressInfoDAL = new ContactAddressInfoDAL(context);
				contactAddressInfoDAL.OpenRead();
				ContactAddressInfoEnt contactAddressInfoEntList = contactAddressInfoDAL.GetContactAddressInfoFromContactId(contactinfoentry.getId());
				contactAddressInfoDAL.close();
				newimportContactEnt.setContactAddressInfoEnt(contactAddressInfoEntList);
				// importContactEntList is an instance field that this method appends to and does
				// not clear, so its entries remain for later calls in the same process.
				importContactEntList.add(newimportContactEnt);
			}
		}
		// With nothing gathered, the flag is written true.
		if(importContactEntList.size() > 0)
		{
		for (ImportContactEnt contactinfoentry : importContactEntList)
			{

				// The group supplies the folder name (its title) and the group type written into
				// the XML.
				ContactGroupDAL contactgroupDAL = new ContactGroupDAL(context);
				contactgroupDAL.OpenRead();
				ContactGroupEnt contactGroupEnt = contactgroupDAL.GetCotactGroup(contactinfoentry.getcontact_group_id());
				contactgroupDAL.close();
				// Group title, "/", display name, "_", id, "#txt": group Family, display name Ann
				// and id 3 give STORAGEPATH + CONTACTS + "Family/Ann_3#txt".
				String contactFileName = HiddenFileNames.STORAGEPATH + HiddenFileNames.CONTACTS + contactGroupEnt.getgroup_title()+"/"+contactinfoentry.getdisplayName()+"_"+contactinfoentry.getId()+"#txt";
				
				// A ContactInfoEnt is rebuilt from the gathered entry because WriteContact and
				// UpdateContactInfo take that type; it also carries the new location.
				ContactInfoEnt newContactInfo = new ContactInfoEnt();
				newContactInfo.setId(contactinfoentry.getId());
				newContactInfo.setcontact_group_id(contactinfoentry.getcontact_group_id());
				newContactInfo.setfirstName(contactinfoentry.getfirstName());
				newContactInfo.setlastName(contactinfoentry.getlastName());
				newContactInfo.setcompany(contactinfoentry.getcompany());
				newContactInfo.setmiddleName(contactinfoentry.getmiddleName());
				newContactInfo.setnickName(contactinfoentry.getnickName());
				newContactInfo.settitle(contactinfoentry.gettitle());
				newContactInfo.setsuffix(contactinfoentry.getsuffix());
				newContactInfo.setwebSite(contactinfoentry.getwebSite());
				newContactInfo.setbirthDay(contactinfoentry.getbirthDay());
				newContactInfo.setnotes(contactinfoentry.getnotes());
				newContactInfo.setanniversary(contactinfoentry.getanniversary());
				newContactInfo.setsignificantOther(contactinfoentry.getsignificantOther());
				newContactInfo.setchildern(contactinfoentry.getchildern());
				newContactInfo.setofficeLocation(contactinfoentry.getofficeLocation());
				newContactInfo.setjobTitle(contactinfoentry.getjobTitle());
				newContactInfo.setdisplayName(contactinfoentry.getdisplayName());
				newContactInfo.setcontactPhotoPath(contactinfoentry.getcontactPhotoPath());
				newContactInfo.setFLContactLocation(contactFileName);
				List<ContactPhoneInfoEnt> contactPhoneInfoEnt = new ArrayList<ContactPhoneInfoEnt>();
				contactPhoneInfoEnt = contactinfoentry.getContactPhoneInfoEnt();
				List<ContactEmailEnt> contactEmailEnt = new ArrayList<ContactEmailEnt>();
				contactEmailEnt = contactinfoentry.getContactEmailEnt();
				ContactAddressInfoEnt contactAddressInfoEnt = new ContactAddressInfoEnt();
				contactAddressInfoEnt = contactinfoentry.getContactAddressInfoEnt();
				try 
				{
					// WriteContact derives the same path from display name, id and group title, so
					// the file it writes matches the location stored below.
					WriteContact(newContactInfo,(ArrayList<ContactPhoneInfoEnt>)contactPhoneInfoEnt,(ArrayList<ContactEmailEnt>)contactEmailEnt,contactAddressInfoEnt,contactGroupEnt);
					// The group row is pointed at the group folder after each contact's file is
					// written.
					contactgroupDAL.OpenRead();
					contactgroupDAL.UpdateGroupLocation(contactGroupEnt.getId(),HiddenFileNames.STORAGEPATH + HiddenFileNames.CONTACTS + contactGroupEnt.getgroup_title());
					contactgroupDAL.close();
					// contactInfoDAL was closed after the initial read and is reopened for writing
					// for each contact.
					contactInfoDAL.OpenWrite();
					contactInfoDAL.UpdateContactInfo(newContactInfo);
					contactInfoDAL.close();				
				} 
				catch (IllegalArgumentException e) 
				{
					Log.e("ReadContactFromDBAndWriteInXml Move Exception", e.getMessage(), e);
					e.printStackTrace();
					isMoveSuccessCompelete = false;
				} 
				catch (IllegalStateException e)
				{
					e.printStackTrace();
					isMoveSuccessCompelete = false;
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
					isMoveSuccessCompelete = false;
				}				
			}

		}
			// Stored under isContactReadWriteComplete, which gates this method in
			// ReadNotesContactsWalletsAndWriteInXml.
			DataTransferprefsEditor.putBoolean("isContactReadWriteComplete", isMoveSuccessCompelete); DataTransferprefsEditor.commit();


}
	
	/**
	 * Notes and contacts are written only while their read-write flags are false. Wallet cards are
	 * always scanned, and the per-card methods skip rows that already have a location.
	 */
	public void ReadNotesContactsWalletsAndWriteInXml()
	{
		if(!DataTransferPrefs.getBoolean("isNoteReadWriteComplete", false))
		{
			ReadNoteFromDBAndWriteInXml();
		}
		if(!DataTransferPrefs.getBoolean("isContactReadWriteComplete", false))
		{
			ReadContactFromDBAndWriteInXml();
		}
		ReadWalletCards();
	}
	 
	/**
	 * Loads every wallet card and its folder and dispatches by type ordinal to the matching
	 * ReadAndWrite method, which writes that card's XML file if it has none. Afterwards it sets
	 * all wallet read-write flags, and all note, contact and wallet transfer flags, to true.
	 */
	public void ReadWalletCards()
	{
		WalletCardDAL walletCardDAL = new WalletCardDAL(context);
		walletCardDAL.OpenRead();
		WalletCardEnts = walletCardDAL.GetAllWalletCards();
		walletCardDAL.close();
				
			// A card whose type matches none of the Common.CardType ordinals listed is passed
			// over.
			for (WalletCardEnt drpentity : WalletCardEnts)
			{
				WalletFolderDAL walletDAL = new WalletFolderDAL(context);
				walletDAL.OpenRead();
				CardFolder walletFolder = walletDAL.GetWalletFolder(drpentity.getwallet_folder_id());
				walletDAL.close();
		
				if(Common.CardType.BankAccount.ordinal()== drpentity.getcard_type())
				{
				  		ReadAndWriteBankAccountInXml(drpentity,walletFolder);			
				}
				else if(Common.CardType.BusinessCard.ordinal()== drpentity.getcard_type())
				{
						ReadAndWriteBusinessCardInXml(drpentity,walletFolder);
				}
				else if(Common.CardType.BusinessInfo.ordinal()== drpentity.getcard_type())
				{
						ReadAndWriteBusinessInfoInXml(drpentity,walletFolder);
				}
				else if(Common.CardType.CreditCard.ordinal()== drpentity.getcard_type())
				{
						ReadAndWriteCreditCardInXml(drpentity,walletFolder);
				}
				else if(Common.CardType.GeneralPurpose.ordinal()== drpentity.getcard_type())
				{
						ReadAndWriteGeneralPurposeInXml(drpentity,walletFolder);
				}
				else if(Common.CardType.HealthAndHygiene.ordinal()== drpentity.getcard_type())
				{
					   ReadAndWriteHealthAndHygieneInXml(drpentity,walletFolder);
				}
				else if(Common.CardType.IDCard.ordinal()== drpentity.getcard_type())
				{
						ReadAndWriteIdCardInXml(drpentity, walletFolder);				
				}
				else if(Common.CardType.License.ordinal()== drpentity.getcard_type())
				{
						ReadAndWriteLicenseInXml(drpentity, walletFolder);					
				}
				else if(Common.CardType.Passport.ordinal()== drpentity.getcard_type())
				{
						ReadAndWritePassportInXml(drpentity, walletFolder);					
				}	
			}
				// Set after the loop regardless of the per-card results, overwriting the values
				// the per-card methods just stored.
				DataTransferprefsEditor.putBoolean("isBankAccountReadWriteComplete", true); DataTransferprefsEditor.commit();
				DataTransferprefsEditor.putBoolean("isBusinessCardReadWriteComplete", true); DataTransferprefsEditor.commit();
				DataTransferprefsEditor.putBoolean("isBusinessInfoReadWriteComplete", true); DataTransferprefsEditor.commit();
				DataTransferprefsEditor.putBoolean("isCreditCardReadWriteComplete", true); DataTransferprefsEditor.commit();
				DataTransferprefsEditor.putBoolean("isGeneralPurposeReadWriteComplete", true); DataTransferprefsEditor.commit();
				DataTransferprefsEditor.putBoolean("isHealthAndHygieneReadWriteComplete", true); DataTransferprefsEditor.commit();
				DataTransferprefsEditor.putBoolean("isIdCardReadWriteComplete", true); DataTransferprefsEditor.commit();
				// The License key is spelled islicenseReadWriteComplete here and in
				// ReadAndWriteLicenseInXml; both writes use this exact spelling.
				DataTransferprefsEditor.putBoolean("islicenseReadWriteComplete", true); DataTransferprefsEditor.commit();
				DataTransferprefsEditor.putBoolean("isPassportReadWriteComplete", true); DataTransferprefsEditor.commit();
				
				// Marking the transfer flags true as well means NotesContactsWalletsMove later
				// skips notes, contacts and every wallet type.
				DataTransferprefsEditor.putBoolean("isNoteTransferComplete", true); DataTransferprefsEditor.commit();
				DataTransferprefsEditor.putBoolean("isContactTransferComplete", true); DataTransferprefsEditor.commit();
				DataTransferprefsEditor.putBoolean("isBankAccountTransferComplete", true); DataTransferprefsEditor.commit();
				DataTransferprefsEditor.putBoolean("isBusinessCardTransferComplete", true); DataTransferprefsEditor.commit();
				DataTransferprefsEditor.putBoolean("isBusinessInfoTransferComplete", true); DataTransferprefsEditor.commit();
				DataTransferprefsEditor.putBoolean("isCreditCardTransferComplete", true); DataTransferprefsEditor.commit();
				DataTransferprefsEditor.putBoolean("isGeneralPurposeTransferComplete", true); DataTransferprefsEditor.commit();
				DataTransferprefsEditor.putBoolean("isHealthAndHygieneTransferComplete", true); DataTransferprefsEditor.commit();
				DataTransferprefsEditor.putBoolean("isIdCardTransferComplete", true); DataTransferprefsEditor.commit();
				DataTransferprefsEditor.putBoolean("isLicenseTransferComplete", true); DataTransferprefsEditor.commit();
				DataTransferprefsEditor.putBoolean("isPassportTransferComplete", true); DataTransferprefsEditor.commit();
	}
	
	/**
	 * Looks up the bank account row behind one wallet card. If the row has no file location,
	 * builds a path under the card's wallet folder, writes the account as XML there, points the
	 * folder row at the folder and saves the path on the account row. Rows that already have a
	 * location count as done.
	 */
	public void ReadAndWriteBankAccountInXml(WalletCardEnt drpentity,CardFolder walletFolder)
	{
		// Starts false and becomes true only after the file, the folder row and the account row
		// have all been written, or when the account already has a location.
		boolean isMoveSuccessCompelete = false;
		BankAccountDAL bankaccountDAL = new BankAccountDAL(context);
		bankaccountDAL.OpenRead();
		BankAccountEnt bankaccountEnt = bankaccountDAL.GetBankAccount(Integer.toString(drpentity.getcard_type_id()));
		bankaccountDAL.close();
		// Only a null location triggers a write; any non-null value, including an empty string,
		// counts as already written.
		if(bankaccountEnt.getFLWalletLocation()==null)
		{
			String bankaccount_path=null;
			// Folder name, "/", card name, "_", the wallet card's id (not the account row id),
			// "#txt". For example, folder Bank, card Main and wallet card id 12 give STORAGEPATH +
			// WALLETS + "Bank/Main_12#txt".
			bankaccount_path = HiddenFileNames.STORAGEPATH + HiddenFileNames.WALLETS+walletFolder.getFolderName()+"/"+bankaccountEnt.getcard_name()+"_"+drpentity.getId()+"#"+ "txt";
			try 
			{
				// The location is set before writing, so the XML's fl_wallet_location element
				// holds the new path and WriteBankAccount knows where to write.
				bankaccountEnt.setFLWalletLocation(bankaccount_path);
				WriteBankAccount(bankaccountEnt,walletFolder);
				WalletFolderDAL walletfolderDAL = new WalletFolderDAL(context);
				walletfolderDAL.OpenWrite();
				// The folder row gets the folder path without the file name.
				walletfolderDAL.UpdateFolderLocation(walletFolder.getId(),HiddenFileNames.STORAGEPATH + HiddenFileNames.WALLETS + walletFolder.getFolderName());
				walletfolderDAL.close();
				
				bankaccountDAL.OpenWrite();				
				bankaccountDAL.UpdateBankAccount(bankaccountEnt);
				bankaccountDAL.close();

				isMoveSuccessCompelete = true;
			} 
			catch (IllegalArgumentException e) 
			{
				Log.e("ReadAndWriteBankAccountInXml Move Exception", e.getMessage(), e);
				e.printStackTrace();
			} 
			catch (IllegalStateException e)
			{
				e.printStackTrace();
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}			

		}
		else
		{
			// An account with a location already counts as complete for this flag.
			isMoveSuccessCompelete = true;
		}
		// Written once per bank account card, so the stored value reflects the last such card
		// handled.
		DataTransferprefsEditor.putBoolean("isBankAccountReadWriteComplete", isMoveSuccessCompelete); DataTransferprefsEditor.commit();
		

}
	
	/**
	 * Business card version of ReadAndWriteBankAccountInXml. The path is built from folder name,
	 * card name and wallet card id with the "#txt" ending. The file is written before the folder
	 * row and the business card row are updated.
	 */
	public void ReadAndWriteBusinessCardInXml(WalletCardEnt drpentity,CardFolder walletFolder)
	{
		boolean isMoveSuccessCompelete = false;
			BusinessCardDAL businesscardDAL = new BusinessCardDAL(context);
			businesscardDAL.OpenRead();
			BusinessCardEnt businesscardEnt = businesscardDAL.GetBusinessCard(Integer.toString(drpentity.getcard_type_id()));
			businesscardDAL.close();
			// Cards that already have a location are only counted as complete.
			if(businesscardEnt.getFLWalletLocation()==null)
			{
				String businesscard_path=null;
				businesscard_path = HiddenFileNames.STORAGEPATH + HiddenFileNames.WALLETS+walletFolder.getFolderName()+"/"+businesscardEnt.getcard_name()+"_"+drpentity.getId()+"#"+ "txt";
				try 
				{
					// Setting the location first makes the XML record its own path and gives
					// WriteBusinessCard its target.
					businesscardEnt.setFLWalletLocation(businesscard_path);
					WriteBusinessCard(businesscardEnt,walletFolder);
					WalletFolderDAL walletfolderDAL = new WalletFolderDAL(context);
					walletfolderDAL.OpenWrite();
					walletfolderDAL.UpdateFolderLocation(walletFolder.getId(),HiddenFileNames.STORAGEPATH + HiddenFileNames.WALLETS + walletFolder.getFolderName());
					walletfolderDAL.close();
					
					businesscardDAL.OpenWrite();
					businesscardDAL.UpdateBusinessCard(businesscardEnt);
					businesscardDAL.close();

					
					isMoveSuccessCompelete = true;
				} 
				catch (IllegalArgumentException e) 
				{
					Log.e("ReadAndWriteBusinessCardInXml Move Exception", e.getMessage(), e);
					e.printStackTrace();
				} 
				catch (IllegalStateException e)
				{
					e.printStackTrace();
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
				}			

			}

			else
			{
				isMoveSuccessCompelete = true;
			}
			// Per-card flag; any caught exception leaves it false for this card.
			DataTransferprefsEditor.putBoolean("isBusinessCardReadWriteComplete", isMoveSuccessCompelete); DataTransferprefsEditor.commit();
}
	
/**
 * Business info version of ReadAndWriteBankAccountInXml: a card without a location gets an XML
 * file under its wallet folder, and then the folder row and the business info row are updated.
 */
public void ReadAndWriteBusinessInfoInXml(WalletCardEnt drpentity,CardFolder walletFolder)
{
	boolean isMoveSuccessCompelete = false;
	BusinessInfoDAL businessinfoDAL = new BusinessInfoDAL(context);
	businessinfoDAL.OpenRead();
	BusinessInfoEnt businessinfoEnt = businessinfoDAL.GetBusinessInfoCard(Integer.toString(drpentity.getcard_type_id()));
	businessinfoDAL.close();
	if(businessinfoEnt.getFLWalletLocation()==null)
	{
		String businessinfo_path=null;
		// Same naming scheme: folder/card name_wallet card id#txt under STORAGEPATH + WALLETS.
		businessinfo_path = HiddenFileNames.STORAGEPATH + HiddenFileNames.WALLETS+walletFolder.getFolderName()+"/"+businessinfoEnt.getcard_name()+"_"+drpentity.getId()+"#"+ "txt";
		
		try 
		{
			businessinfoEnt.setFLWalletLocation(businessinfo_path);
			WriteBusinessInfo(businessinfoEnt,walletFolder);
			WalletFolderDAL walletfolderDAL = new WalletFolderDAL(context);
			walletfolderDAL.OpenWrite();
			walletfolderDAL.UpdateFolderLocation(walletFolder.getId(),HiddenFileNames.STORAGEPATH + HiddenFileNames.WALLETS + walletFolder.getFolderName());
			walletfolderDAL.close();
			
			businessinfoDAL.OpenWrite();
			businessinfoDAL.UpdateBusinessInfoCard(businessinfoEnt);
			businessinfoDAL.close();

			isMoveSuccessCompelete = true;
		} 
		catch (IllegalArgumentException e) 
		{
			Log.e("ReadAndWriteBusinessInfoInXml Move Exception", e.getMessage(), e);
			e.printStackTrace();
		} 
		catch (IllegalStateException e)
		{
			e.printStackTrace();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}			

	}

	else
	{
		isMoveSuccessCompelete = true;
	}
	// Per-card flag under isBusinessInfoReadWriteComplete.
	DataTransferprefsEditor.putBoolean("isBusinessInfoReadWriteComplete", isMoveSuccessCompelete); DataTransferprefsEditor.commit();
}
	
	/**
	 * Credit card version of ReadAndWriteBankAccountInXml. It writes the card's XML file if the
	 * row has no location, then updates the folder row and the credit card row with the new path.
	 */
	public void ReadAndWriteCreditCardInXml(WalletCardEnt drpentity,CardFolder walletFolder)
	{
		boolean isMoveSuccessCompelete = false;
			CreditCardDAL creditcardDAL = new CreditCardDAL(context);
			creditcardDAL.OpenRead();
			CreditCardEnt creditcardEnt = creditcardDAL.GetCreditCard(Integer.toString(drpentity.getcard_type_id()));
			creditcardDAL.close();
			if(creditcardEnt.getFLWalletLocation()==null)
			{
				String creditcard_path=null;
				// Path is folder/card name_wallet card id#txt under STORAGEPATH + WALLETS.
				creditcard_path = HiddenFileNames.STORAGEPATH + HiddenFileNames.WALLETS+walletFolder.getFolderName()+"/"+creditcardEnt.getcard_name()+"_"+drpentity.getId()+"#"+ "txt";
				try 
				{
					creditcardEnt.setFLWalletLocation(creditcard_path);
					WriteCreditCard(creditcardEnt,walletFolder);
					WalletFolderDAL walletfolderDAL = new WalletFolderDAL(context);
					walletfolderDAL.OpenWrite();
					walletfolderDAL.UpdateFolderLocation(walletFolder.getId(),HiddenFileNames.STORAGEPATH + HiddenFileNames.WALLETS + walletFolder.getFolderName());
					walletfolderDAL.close();
					
					creditcardDAL.OpenWrite();
					creditcardDAL.UpdateCreditCard(creditcardEnt);
					creditcardDAL.close();

					isMoveSuccessCompelete = true;
				} 
				catch (IllegalArgumentException e) 
				{
					Log.e("ReadAndWriteCreditCardInXml Move Exception", e.getMessage(), e);
					e.printStackTrace();
				} 
				catch (IllegalStateException e)
				{
					e.printStackTrace();
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
				}			

			}
			else
			{
				isMoveSuccessCompelete = true;
			}
			// Per-card flag under isCreditCardReadWriteComplete.
			DataTransferprefsEditor.putBoolean("isCreditCardReadWriteComplete", isMoveSuccessCompelete); DataTransferprefsEditor.commit();
	}

	/**
	 * General purpose card version of ReadAndWriteBankAccountInXml: it writes the XML file for a
	 * card with no location, then updates the wallet folder row and the card row.
	 */
	public void ReadAndWriteGeneralPurposeInXml(WalletCardEnt drpentity,CardFolder walletFolder)
	{
		boolean isMoveSuccessCompelete = false;
			GeneralPurposeDAL generalpurposeDAL = new GeneralPurposeDAL(context);
			generalpurposeDAL.OpenRead();
			GeneralPurposeEnt generalpurposeEnt = generalpurposeDAL.GetGeneralPurposeCard(Integer.toString(drpentity.getcard_type_id()));
			generalpurposeDAL.close();
			if(generalpurposeEnt.getFLWalletLocation()==null)
			{
				String generalpurpose_path=null;
				// Path is built the same way: folder name, "/", card name, "_", wallet card id,
				// "#txt".
				generalpurpose_path = HiddenFileNames.STORAGEPATH + HiddenFileNames.WALLETS+walletFolder.getFolderName()+"/"+generalpurposeEnt.getcard_name()+"_"+drpentity.getId()+"#"+ "txt";
				try 
				{
					generalpurposeEnt.setFLWalletLocation(generalpurpose_path);
					WriteGeneralPurpose(generalpurposeEnt,walletFolder);
					WalletFolderDAL walletfolderDAL = new WalletFolderDAL(context);
					walletfolderDAL.OpenWrite();
					walletfolderDAL.UpdateFolderLocation(walletFolder.getId(),HiddenFileNames.STORAGEPATH + HiddenFileNames.WALLETS + walletFolder.getFolderName());
					walletfolderDAL.close();
					
					generalpurposeDAL.OpenWrite();
					generalpurposeDAL.UpdateGeneralPurposeCard(generalpurposeEnt);
					generalpurposeDAL.close();


					isMoveSuccessCompelete = true;
				} 
				catch (IllegalArgumentException e) 
				{
					Log.e("ReadAndWriteGeneralPurposeInXml Move Exception", e.getMessage(), e);
					e.printStackTrace();
				} 
				catch (IllegalStateException e)
				{
					e.printStackTrace();
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
				}			

			}
			else
			{
				isMoveSuccessCompelete = true;
			}
			// Per-card flag under isGeneralPurposeReadWriteComplete.
			DataTransferprefsEditor.putBoolean("isGeneralPurposeReadWriteComplete", isMoveSuccessCompelete); DataTransferprefsEditor.commit();
}

	/**
	 * Health and hygiene version of ReadAndWriteBankAccountInXml. A card with no location gets an
	 * XML file under its wallet folder, and then the folder row and the card row take the new
	 * path.
	 */
	public void ReadAndWriteHealthAndHygieneInXml(WalletCardEnt drpentity,CardFolder walletFolder)
	{
		boolean isMoveSuccessCompelete = false;
			HealthAndHygieneDAL healthandhygieneDAL = new HealthAndHygieneDAL(context);
			healthandhygieneDAL.OpenRead();
			HealthAndHygieneEnt healthandhygieneEnt = healthandhygieneDAL.GetHealthAndHygieneCard(Integer.toString(drpentity.getcard_type_id()));
			healthandhygieneDAL.close();
			if(healthandhygieneEnt.getFLWalletLocation()==null)
			{
				String healthandhygiene_path=null;
				// Same naming scheme as the other wallet types, keyed by the wallet card id.
				healthandhygiene_path = HiddenFileNames.STORAGEPATH + HiddenFileNames.WALLETS+walletFolder.getFolderName()+"/"+healthandhygieneEnt.getcard_name()+"_"+drpentity.getId()+"#"+ "txt";
				try 
				{
					healthandhygieneEnt.setFLWalletLocation(healthandhygiene_path);
					WriteHealthAndHygiene(healthandhygieneEnt,walletFolder);
					WalletFolderDAL walletfolderDAL = new WalletFolderDAL(context);
					walletfolderDAL.OpenWrite();
					walletfolderDAL.UpdateFolderLocation(walletFolder.getId(),HiddenFileNames.STORAGEPATH + HiddenFileNames.WALLETS + walletFolder.getFolderName());
					walletfolderDAL.close();
					
					healthandhygieneEnt.setFLWalletLocation(healthandhygiene_path);
					healthandhygieneDAL.OpenWrite();
					healthandhygieneDAL.UpdateHealthAndHygieneCard(healthandhygieneEnt);
					healthandhygieneDAL.close();

					isMoveSuccessCompelete = true;
				} 
				catch (IllegalArgumentException e) 
				{
					Log.e("ReadAndWriteHealthAndHygieneInXml Move Exception", e.getMessage(), e);
					e.printStackTrace();
				} 
				catch (IllegalStateException e)
				{
					e.printStackTrace();
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
				}			

			}
			else
			{
				isMoveSuccessCompelete = true;
			}
			// Per-card flag under isHealthAndHygieneReadWriteComplete.
			DataTransferprefsEditor.putBoolean("isHealthAndHygieneReadWriteComplete", isMoveSuccessCompelete); DataTransferprefsEditor.commit();
}

	/**
	 * ID card version of ReadAndWriteBankAccountInXml: write the XML if the row has no location,
	 * then update the folder row and the ID card row.
	 */
	public void ReadAndWriteIdCardInXml(WalletCardEnt drpentity,CardFolder walletFolder)
	{
		boolean isMoveSuccessCompelete = false;
			IdCardDAL idcardDAL = new IdCardDAL(context);
			idcardDAL.OpenRead();
			IdCardEnt idcardEnt = idcardDAL.GetIdCard(Integer.toString(drpentity.getcard_type_id()));
			idcardDAL.close();
			if(idcardEnt.getFLWalletLocation()==null)
			{
				String idcard_path=null;
				// Path: folder/card name_wallet card id#txt under STORAGEPATH + WALLETS.
				idcard_path = HiddenFileNames.STORAGEPATH + HiddenFileNames.WALLETS+walletFolder.getFolderName()+"/"+idcardEnt.getcard_name()+"_"+drpentity.getId()+"#"+ "txt";
				try 
				{
					idcardEnt.setFLWalletLocation(idcard_path);
					WriteIdCard(idcardEnt,walletFolder);
					WalletFolderDAL walletfolderDAL = new WalletFolderDAL(context);
					walletfolderDAL.OpenWrite();
					walletfolderDAL.UpdateFolderLocation(walletFolder.getId(),HiddenFileNames.STORAGEPATH + HiddenFileNames.WALLETS + walletFolder.getFolderName());
					walletfolderDAL.close();
					
					idcardEnt.setFLWalletLocation(idcard_path);
					idcardDAL.OpenWrite();
					idcardDAL.UpdateIdCard(idcardEnt);
					idcardDAL.close();

					isMoveSuccessCompelete = true;
				} 
				catch (IllegalArgumentException e) 
				{
					Log.e("ReadAndWriteIdCardInXml Move Exception", e.getMessage(), e);
					e.printStackTrace();
				} 
				catch (IllegalStateException e)
				{
					e.printStackTrace();
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
				}			

			}
			else
			{
				isMoveSuccessCompelete = true;
			}
			// Per-card flag under isIdCardReadWriteComplete.
			DataTransferprefsEditor.putBoolean("isIdCardReadWriteComplete", isMoveSuccessCompelete); DataTransferprefsEditor.commit();
}

	/**
	 * License version of ReadAndWriteBankAccountInXml. It writes the XML for a license row with no
	 * location and then updates the folder row and the license row.
	 */
	public void ReadAndWriteLicenseInXml(WalletCardEnt drpentity,CardFolder walletFolder)
	{
		boolean isMoveSuccessCompelete = false;
			LicenseDAL licenseDAL = new LicenseDAL(context);
			licenseDAL.OpenRead();
			LicenseEnt licenseEnt = licenseDAL.GetLicense(Integer.toString(drpentity.getcard_type_id()));
			licenseDAL.close();
			if(licenseEnt.getFLWalletLocation()==null)
			{
				String license_path=null;
				// Path: folder/card name_wallet card id#txt under STORAGEPATH + WALLETS.
				license_path = HiddenFileNames.STORAGEPATH + HiddenFileNames.WALLETS+walletFolder.getFolderName()+"/"+licenseEnt.getcard_name()+"_"+drpentity.getId()+"#"+ "txt";
				try 
				{
					licenseEnt.setFLWalletLocation(license_path);
					WriteLicense(licenseEnt,walletFolder);
					WalletFolderDAL walletfolderDAL = new WalletFolderDAL(context);
					walletfolderDAL.OpenWrite();
					walletfolderDAL.UpdateFolderLocation(walletFolder.getId(),HiddenFileNames.STORAGEPATH + HiddenFileNames.WALLETS + walletFolder.getFolderName());
					walletfolderDAL.close();
					
					licenseEnt.setFLWalletLocation(license_path);
					licenseDAL.OpenWrite();
					licenseDAL.UpdateLicense(licenseEnt);
					licenseDAL.close();

					isMoveSuccessCompelete = true;
				} 
				catch (IllegalArgumentException e) 
				{
					Log.e("ReadAndWriteLicenseInXml Move Exception", e.getMessage(), e);
					e.printStackTrace();
				} 
				catch (IllegalStateException e)
				{
					e.printStackTrace();
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
				}			

			}
			else
			{
				isMoveSuccessCompelete = true;
			}
			// Uses the lowercase-l key that ReadWalletCards also writes.
			DataTransferprefsEditor.putBoolean("islicenseReadWriteComplete", isMoveSuccessCompelete); DataTransferprefsEditor.commit();
}
	
	/**
	 * Passport version of ReadAndWriteBankAccountInXml: write the XML for a passport row with no
	 * location, then point the folder row at the folder and store the path on the passport row.
	 */
	public void ReadAndWritePassportInXml(WalletCardEnt drpentity,CardFolder walletFolder)
	{
		boolean isMoveSuccessCompelete = false;
			PassportDAL passportDAL = new PassportDAL(context);
			passportDAL.OpenRead();
			PassportEnt passportEnt = passportDAL.GetPassport(Integer.toString(drpentity.getcard_type_id()));
			passportDAL.close();
			if(passportEnt.getFLWalletLocation()==null)
			{
				String passport_path=null;
				// Path: folder/card name_wallet card id#txt under STORAGEPATH + WALLETS.
				passport_path = HiddenFileNames.STORAGEPATH + HiddenFileNames.WALLETS+walletFolder.getFolderName()+"/"+passportEnt.getcard_name()+"_"+drpentity.getId()+"#"+ "txt";
				try 
				{
					passportEnt.setFLWalletLocation(passport_path);
					WritePassport(passportEnt,walletFolder);
					WalletFolderDAL walletfolderDAL = new WalletFolderDAL(context);
					walletfolderDAL.OpenWrite();
					walletfolderDAL.UpdateFolderLocation(walletFolder.getId(),HiddenFileNames.STORAGEPATH + HiddenFileNames.WALLETS + walletFolder.getFolderName());
					walletfolderDAL.close();
					
					passportDAL.OpenWrite();
					passportDAL.UpdatePassport(passportEnt);
					passportDAL.close();

					isMoveSuccessCompelete = true;
				} 
				catch (IllegalArgumentException e) 
				{
					Log.e("ReadAndWritePassportInXml Move Exception", e.getMessage(), e);
					e.printStackTrace();
				} 
				catch (IllegalStateException e)
				{
					e.printStackTrace();
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
				}			

			}
			else
			{
				isMoveSuccessCompelete = true;
			}
			// Per-card flag under isPassportReadWriteComplete.
			DataTransferprefsEditor.putBoolean("isPassportReadWriteComplete", isMoveSuccessCompelete); DataTransferprefsEditor.commit();
	}
	/**
	 * Writes one bank account as an XML document to the path held in its fl_wallet_location field,
	 * so that field must be set before calling. Missing parent folders and the file are created
	 * first. The output is a root element around one BankAccount element, whose children hold the
	 * id and each text field in a fixed order, ending with fl_wallet_location. Null fields become
	 * empty elements.
	 */
	public void WriteBankAccount(BankAccountEnt bankaccountEnt,CardFolder walletFolder) throws IllegalArgumentException, IllegalStateException, IOException
	{
		// The parent folder is taken from the target path, e.g. .../Bank for .../Bank/Main_12#txt.
		File fileParentPath= new File( new File(bankaccountEnt.getFLWalletLocation()).getParent());
   	 	File   file= new File(bankaccountEnt.getFLWalletLocation());
   	    try
        {
   	        // Errors while creating folders or the file are only logged here; opening the stream
   	        // below decides whether writing can go on.
   	        if (!fileParentPath.exists()) 
   	        {//make directory
   	            fileParentPath.mkdirs();
   	        } 
   	        if (!file.exists()) 
   	        {
   	            file.createNewFile();
   	        }
        }
        catch (IOException ex)
        {
            Log.e("IOException", "Exception in create new File(");
        }
   	    FileOutputStream fileos= null;        
        try 
        {
        	// FileOutputStream(file) truncates an existing file, so a rewrite replaces the
        	// previous document completely.
        	fileos = new FileOutputStream(file);
        }
        catch (FileNotFoundException e) 
        {
            Log.e("FileNotFoundException", e.toString());
        } 
        XmlSerializer serializer = Xml.newSerializer();
        // UTF-8 output with standalone="yes" in the XML declaration; the xmlpull indent-output
        // feature makes the serializer put nested elements on indented lines.
        serializer.setOutput(fileos, "UTF-8");  
	    serializer.startDocument(null, Boolean.valueOf(true));
	    serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
	    serializer.startTag(null, "root");
	    serializer.startTag(null, "BankAccount");
	    		serializer.startTag(null, "id");
	    		// The id is written as decimal text, e.g. 42 becomes <id>42</id>.
	    		serializer.text(String.valueOf(bankaccountEnt.getId()));
	    		serializer.endTag(null, "id");
	    		serializer.startTag(null, "card_name");
	    		// Each text field uses the same pattern: the value if non-null, otherwise an empty
	    		// string, so every element is always present in the output.
	    		serializer.text((bankaccountEnt.getcard_name()!=null)?bankaccountEnt.getcard_name(): "");
	    		serializer.endTag(null, "card_name");	    			    		
	    		serializer.startTag(null, "bank_name");
	    		serializer.text((bankaccountEnt.getbank_name()!=null)?bankaccountEnt.getbank_name():"");
	    		serializer.endTag(null, "bank_name");
	    		serializer.startTag(null, "account_no");
	    		serializer.text((bankaccountEnt.getaccount_no()!=null)?bankaccountEnt.getaccount_no(): "");
	    		serializer.endTag(null, "account_no");
	    		serializer.startTag(null, "account_holder");
	    		serializer.text((bankaccountEnt.getaccount_holder()!=null)?bankaccountEnt.getaccount_holder(): "");
	    		serializer.endTag(null, "account_holder");
	    		serializer.startTag(null, "account_type");
	    		serializer.text((bankaccountEnt.getaccount_type()!=null)?bankaccountEnt.getaccount_type(): "");
	    		serializer.endTag(null, "account_type");
	    		serializer.startTag(null, "pin");
	    		serializer.text((bankaccountEnt.getpin()!=null)?bankaccountEnt.getpin(): "");
	    		serializer.endTag(null, "pin");
	    		serializer.startTag(null, "email");
	    		serializer.text((bankaccountEnt.getemail()!=null)?bankaccountEnt.getemail(): "");
	    		serializer.endTag(null, "email");	    			    		
	    		serializer.startTag(null, "mother_name");
	    		serializer.text((bankaccountEnt.getmother_name()!=null)?bankaccountEnt.getmother_name(): "");
	    		serializer.endTag(null, "mother_name");
	    		serializer.startTag(null, "surname");
	    		serializer.text((bankaccountEnt.getsurname()!=null)?bankaccountEnt.getsurname(): "");
	    		serializer.endTag(null, "surname");
	    		serializer.startTag(null, "sort_code");
	    		serializer.text((bankaccountEnt.getsort_code()!=null)?bankaccountEnt.getsort_code(): "");
	    		serializer.endTag(null, "sort_code");
	    		serializer.startTag(null, "swift_code");
	    		serializer.text((bankaccountEnt.getswift_code()!=null)?bankaccountEnt.getswift_code(): "");
	    		serializer.endTag(null, "swift_code");	    			    		
	    		serializer.startTag(null, "aba_routing_no");
	    		serializer.text((bankaccountEnt.getaba_routing_no()!=null)?bankaccountEnt.getaba_routing_no(): "");
	    		serializer.endTag(null, "aba_routing_no");
	    		serializer.startTag(null, "pin2");
	    		serializer.text((bankaccountEnt.getpin2()!=null)?bankaccountEnt.getpin2(): "");
	    		serializer.endTag(null, "pin2");
	    		serializer.startTag(null, "url");
	    		serializer.text((bankaccountEnt.geturl()!=null)?bankaccountEnt.geturl(): "");
	    		serializer.endTag(null, "url");
	    		serializer.startTag(null, "custom1");
	    		serializer.text((bankaccountEnt.getcustom1()!=null)?bankaccountEnt.getcustom1(): "");
	    		serializer.endTag(null, "custom1");
	    		serializer.startTag(null, "custom2");
	    		serializer.text((bankaccountEnt.getcustom2()!=null)?bankaccountEnt.getcustom2(): "");
	    		serializer.endTag(null, "custom2");	    			    		
	    		serializer.startTag(null, "custom3");
	    		serializer.text((bankaccountEnt.getcustom3()!=null)?bankaccountEnt.getcustom3(): "");
	    		serializer.endTag(null, "custom3");
	    		serializer.startTag(null, "custom4");
	    		serializer.text((bankaccountEnt.getcustom4()!=null)?bankaccountEnt.getcustom4(): "");
	    		serializer.endTag(null, "custom4");
	    		serializer.startTag(null, "custom5");
	    		serializer.text((bankaccountEnt.getcustom5()!=null)?bankaccountEnt.getcustom5(): "");
	    		serializer.endTag(null, "custom5");
	    		serializer.startTag(null, "fl_wallet_location");
	    		serializer.text((bankaccountEnt.getFLWalletLocation()!=null)?bankaccountEnt.getFLWalletLocation(): "");
	    		serializer.endTag(null, "fl_wallet_location");
	    serializer.endTag(null, "BankAccount");
   	    serializer.endTag(null, "root");	   	    
	    serializer.endDocument();
	    // flush pushes buffered output into the stream before the stream is closed.
	    serializer.flush();
	    fileos.close();
	}
	
	/**
	 * Writes one business card as XML at its fl_wallet_location path, creating folders and file as
	 * needed. A root element wraps one BusinessCard element holding id, card_name, name, company,
	 * contact numbers, email, url, custom1 to custom5 and fl_wallet_location, with nulls written
	 * as empty text.
	 */
	public void WriteBusinessCard(BusinessCardEnt businesscardEnt,CardFolder walletFolder) throws IllegalArgumentException, IllegalStateException, IOException
	{
		File fileParentPath= new File( new File(businesscardEnt.getFLWalletLocation()).getParent());
	   	File   file= new File(businesscardEnt.getFLWalletLocation());
	   	try
        {
	        if (!fileParentPath.exists()) 
	        {//make directory
	            fileParentPath.mkdirs();
	        } 
	        if (!file.exists()) 
	        {
	            file.createNewFile();
	        }
        }
        catch (IOException ex)
        {
            Log.e("IOException", "Exception in create new File(");
        }
	   	FileOutputStream fileos= null;        
	    try 
	    {
	    	// Opening the stream truncates any earlier content of the file.
	    	fileos = new FileOutputStream(file);
	    }
	    catch (FileNotFoundException e) 
	    {
	        Log.e("FileNotFoundException", e.toString());
	    } 
	    XmlSerializer serializer = Xml.newSerializer();
	    // Same document settings as the other writers: UTF-8, standalone, indented.
	    serializer.setOutput(fileos, "UTF-8");  
	    serializer.startDocument(null, Boolean.valueOf(true));
	    serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
	    serializer.startTag(null, "root");
	    serializer.startTag(null, "BusinessCard");
	    		serializer.startTag(null, "id");
	    		serializer.text(String.valueOf(businesscardEnt.getId()));
	    		serializer.endTag(null, "id");
	    		serializer.startTag(null, "card_name");
	    		serializer.text((businesscardEnt.getcard_name()!=null)?businesscardEnt.getcard_name():"");
	    		serializer.endTag(null, "card_name");	    			    		
	    		serializer.startTag(null, "name");
	    		serializer.text((businesscardEnt.getname()!=null)?businesscardEnt.getname():"");
	    		serializer.endTag(null, "name");
	    		serializer.startTag(null, "company");
	    		serializer.text((businesscardEnt.getcompany()!=null)?businesscardEnt.getcompany():"");
	    		serializer.endTag(null, "company");
	    		serializer.startTag(null, "cell");
	    		serializer.text((businesscardEnt.getcell()!=null)?businesscardEnt.getcell():"");
	    		serializer.endTag(null, "cell");
	    		serializer.startTag(null, "telephone");
	    		serializer.text((businesscardEnt.gettelephone()!=null)?businesscardEnt.gettelephone():"");
	    		serializer.endTag(null, "telephone");
	    		serializer.startTag(null, "email");
	    		serializer.text((businesscardEnt.getemail()!=null)?businesscardEnt.getemail():"");
	    		serializer.endTag(null, "email");	    			    		
	    		serializer.startTag(null, "fax");
	    		serializer.text((businesscardEnt.getfax()!=null)?businesscardEnt.getfax():"");
	    		serializer.endTag(null, "fax");
	    		serializer.startTag(null, "url");
	    		serializer.text((businesscardEnt.geturl()!=null)?businesscardEnt.geturl():"");
	    		serializer.endTag(null, "url");
	    		serializer.startTag(null, "custom1");
	    		serializer.text((businesscardEnt.getcustom1()!=null)?businesscardEnt.getcustom1():"");
	    		serializer.endTag(null, "custom1");
	    		serializer.startTag(null, "custom2");
	    		serializer.text((businesscardEnt.getcustom2()!=null)?businesscardEnt.getcustom2():"");
	    		serializer.endTag(null, "custom2");
	    		serializer.startTag(null, "custom3");
	    		serializer.text((businesscardEnt.getcustom3()!=null)?businesscardEnt.getcustom3():"");
	    		serializer.endTag(null, "custom3");
	    		serializer.startTag(null, "custom4");
	    		serializer.text((businesscardEnt.getcustom4()!=null)?businesscardEnt.getcustom4():"");
	    		serializer.endTag(null, "custom4");
	    		serializer.startTag(null, "custom5");
	    		serializer.text((businesscardEnt.getcustom5()!=null)?businesscardEnt.getcustom5():"");
	    		serializer.endTag(null, "custom5");
	    		serializer.startTag(null, "fl_wallet_location");
	    		serializer.text((businesscardEnt.getFLWalletLocation()!=null)?businesscardEnt.getFLWalletLocation():"");
	    		serializer.endTag(null, "fl_wallet_location");
	    serializer.endTag(null, "BusinessCard");
	   	    serializer.endTag(null, "root");	   	    
	    serializer.endDocument();
	    serializer.flush();
	    fileos.close();
	}

	/**
	 * Writes one business info entry as XML at its fl_wallet_location path. A root element wraps
	 * one BusinessInfo element with id, card_name, company and status fields, rewards,
	 * media_response, custom1 to custom5 and fl_wallet_location; missing values become empty
	 * elements.
	 */
	public void WriteBusinessInfo(BusinessInfoEnt businessinfoEnt,CardFolder walletFolder) throws IllegalArgumentException, IllegalStateException, IOException
	{
		File fileParentPath= new File( new File(businessinfoEnt.getFLWalletLocation()).getParent());
   	 	File   file= new File(businessinfoEnt.getFLWalletLocation());
   	    try
        {
   	        if (!fileParentPath.exists()) 
   	        {//make directory
   	            fileParentPath.mkdirs();
   	        } 
   	        if (!file.exists()) 
   	        {
   	            file.createNewFile();
   	        }
        }
        catch (IOException ex)
        {
            Log.e("IOException", "Exception in create new File(");
        }
   	    FileOutputStream fileos= null;        
        try 
        {
        	// Truncating open: a second write fully replaces the file.
        	fileos = new FileOutputStream(file);
        }
        catch (FileNotFoundException e) 
        {
            Log.e("FileNotFoundException", e.toString());
        } 
        XmlSerializer serializer = Xml.newSerializer();
        serializer.setOutput(fileos, "UTF-8");  
	    serializer.startDocument(null, Boolean.valueOf(true));
	    serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
	    serializer.startTag(null, "root");
	    serializer.startTag(null, "BusinessInfo");
	    		serializer.startTag(null, "id");
	    		serializer.text(String.valueOf(businessinfoEnt.getId()));
	    		serializer.endTag(null, "id");
	    		serializer.startTag(null, "card_name");
	    		serializer.text((businessinfoEnt.getcard_name()!=null)?businessinfoEnt.getcard_name():"");
	    		serializer.endTag(null, "card_name");	    			    		
	    		serializer.startTag(null, "company_name");
	    		serializer.text((businessinfoEnt.getcompany_name()!=null)?businessinfoEnt.getcompany_name():"");
	    		serializer.endTag(null, "company_name");
	    		serializer.startTag(null, "establish_date");
	    		serializer.text((businessinfoEnt.getestablish_date()!=null)?businessinfoEnt.getestablish_date():"");
	    		serializer.endTag(null, "establish_date");
	    		serializer.startTag(null, "rating");
	    		serializer.text((businessinfoEnt.getrating()!=null)?businessinfoEnt.getrating():"");
	    		serializer.endTag(null, "rating");
	    		serializer.startTag(null, "business_status");
	    		serializer.text((businessinfoEnt.getbusiness_status()!=null)?businessinfoEnt.getbusiness_status():"");
	    		serializer.endTag(null, "business_status");
	    		serializer.startTag(null, "rewards");
	    		serializer.text((businessinfoEnt.getrewards()!=null)?businessinfoEnt.getrewards():"");
	    		serializer.endTag(null, "rewards");	    			    		
	    		serializer.startTag(null, "media_response");
	    		serializer.text((businessinfoEnt.getmedia_response()!=null)?businessinfoEnt.getmedia_response():"");
	    		serializer.endTag(null, "media_response");
	    		serializer.startTag(null, "custom1");
	    		serializer.text((businessinfoEnt.getcustom1()!=null)?businessinfoEnt.getcustom1():"");
	    		serializer.endTag(null, "custom1");
	    		serializer.startTag(null, "custom2");
	    		serializer.text((businessinfoEnt.getcustom2()!=null)?businessinfoEnt.getcustom2():"");
	    		serializer.endTag(null, "custom2");
	    		serializer.startTag(null, "custom3");
	    		serializer.text((businessinfoEnt.getcustom3()!=null)?businessinfoEnt.getcustom3():"");
	    		serializer.endTag(null, "custom3");
	    		serializer.startTag(null, "custom4");
	    		serializer.text((businessinfoEnt.getcustom4()!=null)?businessinfoEnt.getcustom4():"");
	    		serializer.endTag(null, "custom4");	    			    		
	    		serializer.startTag(null, "custom5");
	    		serializer.text((businessinfoEnt.getcustom5()!=null)?businessinfoEnt.getcustom5():"");
	    		serializer.endTag(null, "custom5");
	    		serializer.startTag(null, "fl_wallet_location");
	    		serializer.text((businessinfoEnt.getFLWalletLocation()!=null)?businessinfoEnt.getFLWalletLocation():"");
	    		serializer.endTag(null, "fl_wallet_location");
	    serializer.endTag(null, "BusinessInfo");
   	    serializer.endTag(null, "root");	
   	    serializer.endDocument();
	    serializer.flush();
	    fileos.close();
	}
	
	/**
	 * Writes one credit card as XML at its fl_wallet_location path. A root element wraps one
	 * CreditCard element with id, card_name, provider, number, dates, name on card, security
	 * fields, contact and login fields, custom1 to custom5 and fl_wallet_location, with nulls
	 * written as empty text.
	 */
	public void WriteCreditCard(CreditCardEnt creditcardEnt,CardFolder walletFolder) throws IllegalArgumentException, IllegalStateException, IOException
	{
		File fileParentPath= new File( new File(creditcardEnt.getFLWalletLocation()).getParent());
	   	File   file= new File(creditcardEnt.getFLWalletLocation());
	   	try
        {
	        if (!fileParentPath.exists()) 
	        {//make directory
	            fileParentPath.mkdirs();
	        } 
	        if (!file.exists()) 
	        {
	            file.createNewFile();
	        }
        }
        catch (IOException ex)
        {
            Log.e("IOException", "Exception in create new File(");
        }
	   	FileOutputStream fileos= null;        
	    try 
	    {
	    	// Truncating open, as in the other writers.
	    	fileos = new FileOutputStream(file);
	    }
	    catch (FileNotFoundException e) 
	    {
	        Log.e("FileNotFoundException", e.toString());
	    } 
	    XmlSerializer serializer = Xml.newSerializer();
	    serializer.setOutput(fileos, "UTF-8");  
	    serializer.startDocument(null, Boolean.valueOf(true));
	    serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
	    serializer.startTag(null, "root");
	    serializer.startTag(null, "CreditCard");
	    		serializer.startTag(null, "id");
	    		serializer.text(String.valueOf(creditcardEnt.getId()));
	    		serializer.endTag(null, "id");
	    		serializer.startTag(null, "card_name");
	    		serializer.text((creditcardEnt.getcard_name()!=null)?creditcardEnt.getcard_name():"");
	    		serializer.endTag(null, "card_name");	    			    		
	    		serializer.startTag(null, "provider_name");
	    		serializer.text((creditcardEnt.getprovider_name()!=null)?creditcardEnt.getprovider_name():"");
	    		serializer.endTag(null, "provider_name");
	    		serializer.startTag(null, "card_number");
	    		serializer.text((creditcardEnt.getcard_number()!=null)?creditcardEnt.getcard_number():"");
	    		serializer.endTag(null, "card_number");
	    		serializer.startTag(null, "expiration_date");
	    		serializer.text((creditcardEnt.getexpiration_date()!=null)?creditcardEnt.getexpiration_date():"");
	    		serializer.endTag(null, "expiration_date");
	    		serializer.startTag(null, "name_on_card");
	    		serializer.text((creditcardEnt.getname_on_card()!=null)?creditcardEnt.getname_on_card():"");
	    		serializer.endTag(null, "name_on_card");	    			    		
	    		serializer.startTag(null, "digit_cvc");
	    		// The element is named digit_cvc although the getter is get3_digit_cvc; anything
	    		// reading these files must use the element name written here.
	    		serializer.text((creditcardEnt.get3_digit_cvc()!=null)?creditcardEnt.get3_digit_cvc():"");
	    		serializer.endTag(null, "digit_cvc");
	    		serializer.startTag(null, "issuing_date");
	    		serializer.text((creditcardEnt.getissuing_date()!=null)?creditcardEnt.getissuing_date():"");
	    		serializer.endTag(null, "issuing_date");
	    		serializer.startTag(null, "pin");
	    		serializer.text((creditcardEnt.getpin()!=null)?creditcardEnt.getpin():"");
	    		serializer.endTag(null, "pin");
	    		serializer.startTag(null, "card_password");
	    		serializer.text((creditcardEnt.getcard_password()!=null)?creditcardEnt.getcard_password():"");
	    		serializer.endTag(null, "card_password");	    			    		
	    		serializer.startTag(null, "start_date");
	    		serializer.text((creditcardEnt.getstart_date()!=null)?creditcardEnt.getstart_date():"");
	    		serializer.endTag(null, "start_date");
	    		serializer.startTag(null, "phone_no");
	    		serializer.text((creditcardEnt.getphone_no()!=null)?creditcardEnt.getphone_no():"");
	    		serializer.endTag(null, "phone_no");
	    		serializer.startTag(null, "url");
	    		serializer.text((creditcardEnt.geturl()!=null)?creditcardEnt.geturl():"");
	    		serializer.endTag(null, "url");
	    		serializer.startTag(null, "user_name");
	    		serializer.text((creditcardEnt.getuser_name()!=null)?creditcardEnt.getuser_name():"");
	    		serializer.endTag(null, "user_name");
	    		serializer.startTag(null, "user_password");
	    		serializer.text((creditcardEnt.getuser_password()!=null)?creditcardEnt.getuser_password():"");
	    		serializer.endTag(null, "user_password");	    			    		
	    		serializer.startTag(null, "custom1");
	    		serializer.text((creditcardEnt.getcustom1()!=null)?creditcardEnt.getcustom1():"");
	    		serializer.endTag(null, "custom1");
	    		serializer.startTag(null, "custom2");
	    		serializer.text((creditcardEnt.getcustom2()!=null)?creditcardEnt.getcustom2():"");
	    		serializer.endTag(null, "custom2");
	    		serializer.startTag(null, "custom3");
	    		serializer.text((creditcardEnt.getcustom3()!=null)?creditcardEnt.getcustom3():"");
	    		serializer.endTag(null, "custom3");
	    		serializer.startTag(null, "custom4");
	    		serializer.text((creditcardEnt.getcustom4()!=null)?creditcardEnt.getcustom4():"");
	    		serializer.endTag(null, "custom4");
	    		serializer.startTag(null, "custom5");
	    		serializer.text((creditcardEnt.getcustom5()!=null)?creditcardEnt.getcustom5():"");
	    		serializer.endTag(null, "custom5");
	    		serializer.startTag(null, "fl_wallet_location");
	    		serializer.text((creditcardEnt.getFLWalletLocation()!=null)?creditcardEnt.getFLWalletLocation():"");
	    		serializer.endTag(null, "fl_wallet_location");
	    serializer.endTag(null, "CreditCard");
	   	    serializer.endTag(null, "root");	   	    
	    serializer.endDocument();
	    serializer.flush();
	    fileos.close();
	}
	
	/**
	 * Writes one general purpose card as XML at its fl_wallet_location path. A root element wraps
	 * one GeneralPurpose element with id, card_name, title, custom1 to custom10 and
	 * fl_wallet_location, with nulls written as empty text.
	 */
	public void WriteGeneralPurpose(GeneralPurposeEnt generalpurposeEnt,CardFolder walletFolder) throws IllegalArgumentException, IllegalStateException, IOException
	{

		File fileParentPath= new File( new File(generalpurposeEnt.getFLWalletLocation()).getParent());
   		File   file= new File(generalpurposeEnt.getFLWalletLocation());
   		try
        {
	        if (!fileParentPath.exists()) 
	        {//make directory
	            fileParentPath.mkdirs();
	        } 
	        if (!file.exists()) 
	        {
	            file.createNewFile();
	        }
        }
        catch (IOException ex)
        {
            Log.e("IOException", "Exception in create new File(");
        }
   		FileOutputStream fileos= null;        
	    try 
	    {
	    	// Truncating open, as in the other writers.
	    	fileos = new FileOutputStream(file);
	    }
	    catch (FileNotFoundException e) 
	    {
	        Log.e("FileNotFoundException", e.toString());
	    } 
	    XmlSerializer serializer = Xml.newSerializer();
	    serializer.setOutput(fileos, "UTF-8");  
	    serializer.startDocument(null, Boolean.valueOf(true));
	    serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
	    serializer.startTag(null, "root");
	    serializer.startTag(null, "GeneralPurpose");
	    		serializer.startTag(null, "id");
	    		serializer.text(String.valueOf(generalpurposeEnt.getId()));
	    		serializer.endTag(null, "id");
	    		serializer.startTag(null, "card_name");
	    		serializer.text((generalpurposeEnt.getcard_name()!=null)?generalpurposeEnt.getcard_name():"");
	    		serializer.endTag(null, "card_name");	    			    		
	    		serializer.startTag(null, "title");
	    		// The card_title value is written under the element name title.
	    		serializer.text((generalpurposeEnt.getcard_title()!=null)?generalpurposeEnt.getcard_title():"");
	    		serializer.endTag(null, "title");
	    		serializer.startTag(null, "custom1");
	    		serializer.text((generalpurposeEnt.getcustom1()!=null)?generalpurposeEnt.getcustom1():"");
	    		serializer.endTag(null, "custom1");
	    		serializer.startTag(null, "custom2");
	    		serializer.text((generalpurposeEnt.getcustom2()!=null)?generalpurposeEnt.getcustom2():"");
	    		serializer.endTag(null, "custom2");
	    		serializer.startTag(null, "custom3");
	    		serializer.text((generalpurposeEnt.getcustom3()!=null)?generalpurposeEnt.getcustom3():"");
	    		serializer.endTag(null, "custom3");
	    		serializer.startTag(null, "custom4");
	    		serializer.text((generalpurposeEnt.getcustom4()!=null)?generalpurposeEnt.getcustom4():"");
	    		serializer.endTag(null, "custom4");	    			    		
	    		serializer.startTag(null, "custom5");
	    		serializer.text((generalpurposeEnt.getcustom5()!=null)?generalpurposeEnt.getcustom5():"");
	    		serializer.endTag(null, "custom5");
	    		serializer.startTag(null, "custom6");
	    		serializer.text((generalpurposeEnt.getcustom6()!=null)?generalpurposeEnt.getcustom6():"");
	    		serializer.endTag(null, "custom6");	    			    		
	    		serializer.startTag(null, "custom7");
	    		serializer.text((generalpurposeEnt.getcustom7()!=null)?generalpurposeEnt.getcustom7():"");
	    		serializer.endTag(null, "custom7");
	    		serializer.startTag(null, "custom8");
	    		serializer.text((generalpurposeEnt.getcustom8()!=null)?generalpurposeEnt.getcustom8():"");
	    		serializer.endTag(null, "custom8");
	    		serializer.startTag(null, "custom9");
	    		serializer.text((generalpurposeEnt.getcustom9()!=null)?generalpurposeEnt.getcustom9():"");
	    		serializer.endTag(null, "custom9");
	    		serializer.startTag(null, "custom10");
	    		serializer.text((generalpurposeEnt.getcustom10()!=null)?generalpurposeEnt.getcustom10():"");
	    		serializer.endTag(null, "custom10");
	    		serializer.startTag(null, "fl_wallet_location");
	    		serializer.text((generalpurposeEnt.getFLWalletLocation()!=null)?generalpurposeEnt.getFLWalletLocation():"");
	    		serializer.endTag(null, "fl_wallet_location");
	    serializer.endTag(null, "GeneralPurpose");
	   	    serializer.endTag(null, "root");	   	    
	    serializer.endDocument();
	    serializer.flush();
	    fileos.close();
	}
	
	/**
	 * Writes one health and hygiene card as XML at its fl_wallet_location path. A root element
	 * wraps one HealthandHygiene element, spelled with a lowercase 'and', holding id, card_name,
	 * card_title, medical and contact fields, url, user_name, password, custom1 to custom5 and
	 * fl_wallet_location.
	 */
	public void WriteHealthAndHygiene(HealthAndHygieneEnt healthandhygieneEnt,CardFolder walletFolder) throws IllegalArgumentException, IllegalStateException, IOException
	{
		File fileParentPath= new File( new File(healthandhygieneEnt.getFLWalletLocation()).getParent());
   		File   file= new File(healthandhygieneEnt.getFLWalletLocation());
   		try
        {
	        if (!fileParentPath.exists()) 
	        {//make directory
	            fileParentPath.mkdirs();
	        } 
	        if (!file.exists()) 
	        {
	            file.createNewFile();
	        }
        }
        catch (IOException ex)
        {
            Log.e("IOException", "Exception in create new File(");
        }
   		FileOutputStream fileos= null;        
	    try 
	    {
	    	// Truncating open, as in the other writers.
	    	fileos = new FileOutputStream(file);
	    }
	    catch (FileNotFoundException e) 
	    {
	        Log.e("FileNotFoundException", e.toString());
	    } 
	    XmlSerializer serializer = Xml.newSerializer();
	    serializer.setOutput(fileos, "UTF-8");  
	    serializer.startDocument(null, Boolean.valueOf(true));
	    serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
	    serializer.startTag(null, "root");
	    serializer.startTag(null, "HealthandHygiene");
	    		serializer.startTag(null, "id");
	    		serializer.text(String.valueOf(healthandhygieneEnt.getId()));
	    		serializer.endTag(null, "id");
	    		serializer.startTag(null, "card_name");
	    		serializer.text((healthandhygieneEnt.getcard_name()!=null)?healthandhygieneEnt.getcard_name():"") ;
	    		serializer.endTag(null, "card_name");	    			    		
	    		serializer.startTag(null, "card_title");
	    		serializer.text((healthandhygieneEnt.getcard_title()!=null)?healthandhygieneEnt.getcard_title():"");
	    		serializer.endTag(null, "card_title");
	    		serializer.startTag(null, "id_number");
	    		serializer.text((healthandhygieneEnt.getid_number()!=null)?healthandhygieneEnt.getid_number():"");
	    		serializer.endTag(null, "id_number");
	    		serializer.startTag(null, "blood_group");
	    		serializer.text((healthandhygieneEnt.getblood_group()!=null)?healthandhygieneEnt.getblood_group():"");
	    		serializer.endTag(null, "blood_group");
	    		serializer.startTag(null, "plan");
	    		serializer.text((healthandhygieneEnt.getplan()!=null)?healthandhygieneEnt.getplan():"");
	    		serializer.endTag(null, "plan");	    			    		
	    		serializer.startTag(null, "telephone");
	    		serializer.text((healthandhygieneEnt.gettelephone()!=null)?healthandhygieneEnt.gettelephone():"");
	    		serializer.endTag(null, "telephone");
	    		serializer.startTag(null, "infection_alergy");
	    		serializer.text((healthandhygieneEnt.getinfection_alergy()!=null)?healthandhygieneEnt.getinfection_alergy():"");
	    		serializer.endTag(null, "infection_alergy");
	    		serializer.startTag(null, "health_no");
	    		serializer.text((healthandhygieneEnt.gethealth_no()!=null)?healthandhygieneEnt.gethealth_no():"");
	    		serializer.endTag(null, "health_no");
	    		serializer.startTag(null, "emergency_no");
	    		serializer.text((healthandhygieneEnt.getemergency_no()!=null)?healthandhygieneEnt.getemergency_no():"");
	    		serializer.endTag(null, "emergency_no");	    			    		
	    		serializer.startTag(null, "url");
	    		serializer.text((healthandhygieneEnt.geturl()!=null)?healthandhygieneEnt.geturl():"");
	    		serializer.endTag(null, "url");
	    		serializer.startTag(null, "user_name");
	    		serializer.text((healthandhygieneEnt.getuser_name()!=null)?healthandhygieneEnt.getuser_name():"");
	    		serializer.endTag(null, "user_name");
	    		serializer.startTag(null, "url");
	    		serializer.text((healthandhygieneEnt.geturl()!=null)?healthandhygieneEnt.geturl():"");
	    		serializer.endTag(null, "url");
	    		serializer.startTag(null, "user_name");
	    		serializer.text((healthandhygieneEnt.getuser_name()!=null)?healthandhygieneEnt.getuser_name():"");
	    		serializer.endTag(null, "user_name");	    			    		
	    		serializer.startTag(null, "password");
	    		serializer.text((healthandhygieneEnt.getpassword()!=null)?healthandhygieneEnt.getpassword():"");
	    		serializer.endTag(null, "password");
	    		serializer.startTag(null, "custom1");
	    		serializer.text((healthandhygieneEnt.getcustom1()!=null)?healthandhygieneEnt.getcustom1():"");
	    		serializer.endTag(null, "custom1");
	    		serializer.startTag(null, "custom2");
	    		serializer.text((healthandhygieneEnt.getcustom2()!=null)?healthandhygieneEnt.getcustom2():"");
	    		serializer.endTag(null, "custom2");
	    		serializer.startTag(null, "custom3");
	    		serializer.text((healthandhygieneEnt.getcustom3()!=null)?healthandhygieneEnt.getcustom3():"");
	    		serializer.endTag(null, "custom3");	    			    		
	    		serializer.startTag(null, "custom4");
	    		serializer.text((healthandhygieneEnt.getcustom4()!=null)?healthandhygieneEnt.getcustom4():"");
	    		serializer.endTag(null, "custom4");
	    		serializer.startTag(null, "custom5");
	    		serializer.text((healthandhygieneEnt.getcustom5()!=null)?healthandhygieneEnt.getcustom5():"");
	    		serializer.endTag(null, "custom5");
	    		serializer.startTag(null, "fl_wallet_location");
	    		serializer.text((healthandhygieneEnt.getFLWalletLocation()!=null)?healthandhygieneEnt.getFLWalletLocation():"");
	    		serializer.endTag(null, "fl_wallet_location");
	    serializer.endTag(null, "HealthandHygiene");
	   	    serializer.endTag(null, "root");	   	    
	    serializer.endDocument();
	    serializer.flush();
	    fileos.close();
	}
	
	/**
	 * Writes one ID card as XML at its fl_wallet_location path. A root element wraps one IdCard
	 * element with id, card_name, card_title, country_org, id_no, name, country, email, custom1 to
	 * custom5 and fl_wallet_location, with nulls written as empty text.
	 */
	public void WriteIdCard(IdCardEnt idcardEnt,CardFolder walletFolder) throws IllegalArgumentException, IllegalStateException, IOException
	{
		
		File fileParentPath= new File( new File(idcardEnt.getFLWalletLocation()).getParent());
   		File   file= new File(idcardEnt.getFLWalletLocation());
   		try
        {
	        if (!fileParentPath.exists()) 
	        {//make directory
	            fileParentPath.mkdirs();
	        } 
	        if (!file.exists()) 
	        {
	            file.createNewFile();
	        }
        }
        catch (IOException ex)
        {
            Log.e("IOException", "Exception in create new File(");
        }
   		FileOutputStream fileos= null;        
	    try 
	    {
	    	// Truncating open, as in the other writers.
	    	fileos = new FileOutputStream(file);
	    }
	    catch (FileNotFoundException e) 
	    {
	        Log.e("FileNotFoundException", e.toString());
	    } 
	    XmlSerializer serializer = Xml.newSerializer();
	    serializer.setOutput(fileos, "UTF-8");  
	    serializer.startDocument(null, Boolean.valueOf(true));
	    serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
	    serializer.startTag(null, "root");
	    serializer.startTag(null, "IdCard");
	    		serializer.startTag(null, "id");
	    		serializer.text(String.valueOf(idcardEnt.getId()));
	    		serializer.endTag(null, "id");
	    		serializer.startTag(null, "card_name");
	    		serializer.text((idcardEnt.getcard_name()!=null)?idcardEnt.getcard_name():"") ;
	    		serializer.endTag(null, "card_name");	    			    		
	    		serializer.startTag(null, "card_title");
	    		serializer.text((idcardEnt.getcard_title()!=null)?idcardEnt.getcard_title():"");
	    		serializer.endTag(null, "card_title");
	    		serializer.startTag(null, "country_org");
	    		serializer.text((idcardEnt.getcountry_org()!=null)?idcardEnt.getcountry_org():"");
	    		serializer.endTag(null, "country_org");
	    		serializer.startTag(null, "id_no");
	    		serializer.text((idcardEnt.getid_no()!=null)?idcardEnt.getid_no():"");
	    		serializer.endTag(null, "id_no");	    			    		
	    		serializer.startTag(null, "name");
	    		serializer.text((idcardEnt.getname()!=null)?idcardEnt.getname():"");
	    		serializer.endTag(null, "name");
	    		serializer.startTag(null, "country");
	    		serializer.text((idcardEnt.getcountry()!=null)?idcardEnt.getcountry():"");
	    		serializer.endTag(null, "country");
	    		serializer.startTag(null, "email");
	    		serializer.text((idcardEnt.getemail()!=null)?idcardEnt.getemail():"");
	    		serializer.endTag(null, "email");	    			    		
	    		serializer.startTag(null, "custom1");
	    		serializer.text((idcardEnt.getcustom1()!=null)?idcardEnt.getcustom1():"");
	    		serializer.endTag(null, "custom1");
	    		serializer.startTag(null, "custom2");
	    		serializer.text((idcardEnt.getcustom2()!=null)?idcardEnt.getcustom2():"");
	    		serializer.endTag(null, "custom2");
	    		serializer.startTag(null, "custom3");
	    		serializer.text((idcardEnt.getcustom3()!=null)?idcardEnt.getcustom3():"");
	    		serializer.endTag(null, "custom3");
	    		serializer.startTag(null, "custom4");
	    		serializer.text((idcardEnt.getcustom4()!=null)?idcardEnt.getcustom4():"");
	    		serializer.endTag(null, "custom4");	    			    		
	    		serializer.startTag(null, "custom5");
	    		serializer.text((idcardEnt.getcustom5()!=null)?idcardEnt.getcustom5():"");
	    		serializer.endTag(null, "custom5");
	    		serializer.startTag(null, "fl_wallet_location");
	    		serializer.text((idcardEnt.getFLWalletLocation()!=null)?idcardEnt.getFLWalletLocation():"");
	    		serializer.endTag(null, "fl_wallet_location");
	    serializer.endTag(null, "IdCard");
	   	    serializer.endTag(null, "root");	   	    
	    serializer.endDocument();
	    serializer.flush();
	    fileos.close();
	}
	
	/**
	 * Writes one license as XML at its fl_wallet_location path. A root element wraps one License
	 * element with id, card_name, holder and number, location, dates, nic_or_any_no, url,
	 * state_province, class, phone_no, custom1 to custom5 and fl_wallet_location.
	 */
	public void WriteLicense(LicenseEnt licenseEnt,CardFolder walletFolder) throws IllegalArgumentException, IllegalStateException, IOException
	{
		File fileParentPath= new File( new File(licenseEnt.getFLWalletLocation()).getParent());
   		File   file= new File(licenseEnt.getFLWalletLocation());
   		try
        {
	        if (!fileParentPath.exists()) 
	        {//make directory
	            fileParentPath.mkdirs();
	        } 
	        if (!file.exists()) 
	        {
	            file.createNewFile();
	        }
        }
        catch (IOException ex)
        {
            Log.e("IOException", "Exception in create new File(");
        }
   		FileOutputStream fileos= null;        
	    try 
	    {
	    	// Truncating open, as in the other writers.
	    	fileos = new FileOutputStream(file);
	    }
	    catch (FileNotFoundException e) 
	    {
	        Log.e("FileNotFoundException", e.toString());
	    } 
	    XmlSerializer serializer = Xml.newSerializer();
	    serializer.setOutput(fileos, "UTF-8");  
	    serializer.startDocument(null, Boolean.valueOf(true));
	    serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
	    serializer.startTag(null, "root");
	    serializer.startTag(null, "License");
	    		serializer.startTag(null, "id");
	    		serializer.text(String.valueOf(licenseEnt.getId()));
	    		serializer.endTag(null, "id");
	    		serializer.startTag(null, "card_name");
	    		serializer.text((licenseEnt.getcard_name()!=null)?licenseEnt.getcard_name():"") ;
	    		serializer.endTag(null, "card_name");	    			    		
	    		// Element names keep the lisense spelling used by the getters; readers of these
	    		// files must use these exact names.
	    		serializer.startTag(null, "lisense_holder");
	    		serializer.text((licenseEnt.getlisense_holder()!=null)?licenseEnt.getlisense_holder():"");
	    		serializer.endTag(null, "lisense_holder");
	    		serializer.startTag(null, "lisense_no");
	    		serializer.text((licenseEnt.getlisense_no()!=null)?licenseEnt.getlisense_no():"");
	    		serializer.endTag(null, "lisense_no");
	    		serializer.startTag(null, "city_location");
	    		serializer.text((licenseEnt.getcity_location()!=null)?licenseEnt.getcity_location():"");
	    		serializer.endTag(null, "city_location");	    			    		
	    		serializer.startTag(null, "date_issued");
	    		serializer.text((licenseEnt.getdate_issued()!=null)?licenseEnt.getdate_issued():"");
	    		serializer.endTag(null, "date_issued");
	    		serializer.startTag(null, "expiration_date");
	    		serializer.text((licenseEnt.getexpiration_date()!=null)?licenseEnt.getexpiration_date():"");
	    		serializer.endTag(null, "expiration_date");
	    		serializer.startTag(null, "nic_or_any_no");
	    		serializer.text((licenseEnt.getnic_or_any_no()!=null)?licenseEnt.getnic_or_any_no():"");
	    		serializer.endTag(null, "nic_or_any_no");
	    		serializer.startTag(null, "url");
	    		serializer.text((licenseEnt.geturl()!=null)?licenseEnt.geturl():"");
	    		serializer.endTag(null, "url");	    			    		
	    		serializer.startTag(null, "state_province");
	    		serializer.text((licenseEnt.getstate_province()!=null)?licenseEnt.getstate_province():"");
	    		serializer.endTag(null, "state_province");
	    		// The license class is written as an element literally named class.
	    		serializer.startTag(null, "class");
	    		serializer.text((licenseEnt.getclass()!=null)?licenseEnt.getclass():"");
	    		serializer.endTag(null, "class");
	    		serializer.startTag(null, "phone_no");
	    		serializer.text((licenseEnt.getphone_no()!=null)?licenseEnt.getphone_no():"");
	    		serializer.endTag(null, "phone_no");
	    		serializer.startTag(null, "custom1");
	    		serializer.text((licenseEnt.getcustom1()!=null)?licenseEnt.getcustom1():"");
	    		serializer.endTag(null, "custom1");	    			    		
	    		serializer.startTag(null, "custom2");
	    		serializer.text((licenseEnt.getcustom2()!=null)?licenseEnt.getcustom2():"");
	    		serializer.endTag(null, "custom2");
	    		serializer.startTag(null, "custom3");
	    		serializer.text((licenseEnt.getcustom3()!=null)?licenseEnt.getcustom3():"");
	    		serializer.endTag(null, "custom3");
	    		serializer.startTag(null, "custom4");
	    		serializer.text((licenseEnt.getcustom4()!=null)?licenseEnt.getcustom4():"");
	    		serializer.endTag(null, "custom4");
	    		serializer.startTag(null, "custom5");
	    		serializer.text((licenseEnt.getcustom5()!=null)?licenseEnt.getcustom5():"");
	    		serializer.endTag(null, "custom5");	    			    		
	    		serializer.startTag(null, "fl_wallet_location");
	    		serializer.text((licenseEnt.getFLWalletLocation()!=null)?licenseEnt.getFLWalletLocation():"");
	    		serializer.endTag(null, "fl_wallet_location");
	    serializer.endTag(null, "License");
	   	    serializer.endTag(null, "root");	   	    
	    serializer.endDocument();
	    serializer.flush();
	    fileos.close();
	}
	
	/**
	 * Writes one note as XML at its fl_note_location path, creating folders and file as needed. A
	 * root element wraps one Note element with Title, Content and fl_note_location. No id element
	 * is written; the id appears only in the file name built by ReadNoteFromDBAndWriteInXml.
	 */
	public void WriteNote(NotesEnt notesEnt) throws IllegalArgumentException, IllegalStateException, IOException
	{
		File fileParentPath= new File( new File(notesEnt.getFLNoteLocation()).getParent());
    	File   file= new File(notesEnt.getFLNoteLocation());
    	try
    	{
	        if (!fileParentPath.exists()) 
	        {//make directory
	            fileParentPath.mkdirs();
	        } 
	        if (!file.exists()) 
	        {
	            file.createNewFile();
	        }
    	}
    	catch (IOException ex)
    	{
    		Log.e("IOException", "Exception in create new File(");
    	}
    	FileOutputStream fileos= null;        
	    try 
	    {
	    	// Truncating open, so rewriting a note replaces its previous content.
	    	fileos = new FileOutputStream(file);
	    }
	    catch (FileNotFoundException e) 
	    {
	        Log.e("FileNotFoundException", e.toString());
	    } 
	    XmlSerializer serializer = Xml.newSerializer();
	    serializer.setOutput(fileos, "UTF-8");  
	    serializer.startDocument(null, Boolean.valueOf(true));
	    serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
	    serializer.startTag(null, "root");
	    serializer.startTag(null, "Note");
	    		serializer.startTag(null, "Title");
	    		serializer.text((notesEnt.GetTitle()!=null)?notesEnt.GetTitle():"");
	    		serializer.endTag(null, "Title");
	    		serializer.startTag(null, "Content");
	    		serializer.text((notesEnt.GetContent()!=null)?notesEnt.GetContent():"");
	    		serializer.endTag(null, "Content");
	    		serializer.startTag(null, "fl_note_location");
	    		serializer.text((notesEnt.getFLNoteLocation()!=null)?notesEnt.getFLNoteLocation(): "");
	    		serializer.endTag(null, "fl_note_location");
	    serializer.endTag(null, "Note");
	    serializer.endTag(null, "root");
	   	  
	    serializer.endDocument();
	    serializer.flush();
	    fileos.close();
	}
	
	/**
	 * Writes one passport as XML at its fl_wallet_location path. A root element wraps one Passport
	 * element with id, card_name, names, passport_no, dates, gender, birth details, nationality,
	 * authority, type, custom1 to custom5 and fl_wallet_location, with nulls written as empty
	 * text.
	 */
	public void WritePassport(PassportEnt passportEnt,CardFolder walletFolder) throws IllegalArgumentException, IllegalStateException, IOException
	{
		File fileParentPath= new File( new File(passportEnt.getFLWalletLocation()).getParent());
   		File   file= new File(passportEnt.getFLWalletLocation());
   		try
        {
	        if (!fileParentPath.exists()) 
	        {//make directory
	            fileParentPath.mkdirs();
	        } 
	        if (!file.exists()) 
	        {
	            file.createNewFile();
	        }
        }
        catch (IOException ex)
        {
            Log.e("IOException", "Exception in create new File(");
        }
   		FileOutputStream fileos= null;        
	    try 
	    {
	    	// Truncating open, as in the other writers.
	    	fileos = new FileOutputStream(file);
	    }
	    catch (FileNotFoundException e) 
	    {
	        Log.e("FileNotFoundException", e.toString());
	    } 
	    XmlSerializer serializer = Xml.newSerializer();
	    serializer.setOutput(fileos, "UTF-8");  
	    serializer.startDocument(null, Boolean.valueOf(true));
	    serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
	    serializer.startTag(null, "root");
	    serializer.startTag(null, "Passport");
	    		serializer.startTag(null, "id");
	    		serializer.text(String.valueOf(passportEnt.getId()));
	    		serializer.endTag(null, "id");
	    		serializer.startTag(null, "card_name");
	    		serializer.text((passportEnt.getcard_name()!=null)?passportEnt.getcard_name():"");
	    		serializer.endTag(null, "card_name");	    			    		
	    		serializer.startTag(null, "given_name");
	    		serializer.text((passportEnt.getgiven_name()!=null)?passportEnt.getgiven_name():"");
	    		serializer.endTag(null, "given_name");
	    		serializer.startTag(null, "sur_name");
	    		serializer.text((passportEnt.getsur_name()!=null)?passportEnt.getsur_name():"");
	    		serializer.endTag(null, "sur_name");
	    		serializer.startTag(null, "passport_no");
	    		serializer.text((passportEnt.getpassport_no()!=null)?passportEnt.getpassport_no():"");
	    		serializer.endTag(null, "passport_no");	    			    		
	    		serializer.startTag(null, "date_issued");
	    		serializer.text((passportEnt.getdate_issued()!=null)?passportEnt.getdate_issued():"");
	    		serializer.endTag(null, "date_issued");
	    		serializer.startTag(null, "expiration_date");
	    		serializer.text((passportEnt.getexpiration_date()!=null)?passportEnt.getexpiration_date():"");
	    		serializer.endTag(null, "expiration_date");
	    		serializer.startTag(null, "gender");
	    		serializer.text((passportEnt.getgender()!=null)?passportEnt.getgender():"");
	    		serializer.endTag(null, "gender");
	    		serializer.startTag(null, "date_of_birth");
	    		serializer.text((passportEnt.getdate_of_birth()!=null)?passportEnt.getdate_of_birth():"");
	    		serializer.endTag(null, "date_of_birth");	    			    		
	    		serializer.startTag(null, "place_of_birth");
	    		serializer.text((passportEnt.getplace_of_birth()!=null)?passportEnt.getplace_of_birth():"");
	    		serializer.endTag(null, "place_of_birth");
	    		serializer.startTag(null, "nationality");
	    		serializer.text((passportEnt.getnationality()!=null)?passportEnt.getnationality():"");
	    		serializer.endTag(null, "nationality");
	    		serializer.startTag(null, "authority");
	    		serializer.text((passportEnt.getauthority()!=null)?passportEnt.getauthority():"");
	    		serializer.endTag(null, "authority");	    			    		
	    		serializer.startTag(null, "type");
	    		serializer.text((passportEnt.gettype()!=null)?passportEnt.gettype():"");
	    		serializer.endTag(null, "type");
	    		serializer.startTag(null, "custom1");
	    		serializer.text((passportEnt.getcustom1()!=null)?passportEnt.getcustom1():"");
	    		serializer.endTag(null, "custom1");
	    		serializer.startTag(null, "custom2");
	    		serializer.text((passportEnt.getcustom2()!=null)?passportEnt.getcustom2():"");
	    		serializer.endTag(null, "custom2");
	    		serializer.startTag(null, "custom3");
	    		serializer.text((passportEnt.getcustom3()!=null)?passportEnt.getcustom3():"");
	    		serializer.endTag(null, "custom3");
	    		serializer.startTag(null, "custom4");
	    		serializer.text((passportEnt.getcustom4()!=null)?passportEnt.getcustom4():"");
	    		serializer.endTag(null, "custom4");
	    		serializer.startTag(null, "custom5");
	    		serializer.text((passportEnt.getcustom5()!=null)?passportEnt.getcustom5():"");
	    		serializer.endTag(null, "custom5");	    			    		
	    		serializer.startTag(null, "fl_wallet_location");
	    		serializer.text((passportEnt.getFLWalletLocation()!=null)?passportEnt.getFLWalletLocation():"");
	    		serializer.endTag(null, "fl_wallet_location");
	    serializer.endTag(null, "Passport");
	   	    serializer.endTag(null, "root");	   	    
	    serializer.endDocument();
	    serializer.flush();
	    fileos.close();
	}
	
	/**
	 * Writes one contact as XML. Unlike the card writers, it computes its own path: STORAGEPATH +
	 * CONTACTS + group title + "/" + display name + "_" + id + "#txt". The root holds one
	 * ContactInfo element, then a ContactPhoneInfo element for each phone, a ContactEmail element
	 * for each email, and one ContactAdressInfo element.
	 */
	public void WriteContact(ContactInfoEnt contactInfoEnt, ArrayList<ContactPhoneInfoEnt> contactPhoneInfoEnt,ArrayList<ContactEmailEnt> contactEmailEnt,ContactAddressInfoEnt contactAddressInfoEnt,ContactGroupEnt contactGroupEnt) throws IllegalArgumentException, IllegalStateException, IOException
	{
		// With display name Ann and id 3, the file name is Ann_3#txt; a null display name would
		// appear as the text null in the name.
		String filename = contactInfoEnt.getdisplayName()+"_"+contactInfoEnt.getId()+"#txt";
		String dirname = HiddenFileNames.STORAGEPATH + HiddenFileNames.CONTACTS+contactGroupEnt.getgroup_title()+"/";
		File filePath = new File(dirname);
		File   file= new File(dirname+filename);
		try
        {
	        if (!filePath.exists()) 
	        {//make directory
	        	filePath.mkdirs();
	        } 
	        if (!file.exists()) 
	        {
	            file.createNewFile();
	        }
        }
        catch (IOException ex)
        {
            Log.e("IOException", "Exception in create new File(");
        }
		FileOutputStream fileos= null;        
	    try 
	    {
	    	// Truncating open, as in the other writers.
	    	fileos = new FileOutputStream(file);
	    }
	    catch (FileNotFoundException e) 
	    {
	        Log.e("FileNotFoundException", e.toString());
	    } 
	    
	    XmlSerializer serializer = Xml.newSerializer();
	    serializer.setOutput(fileos, "UTF-8");  
	    serializer.startDocument(null, Boolean.valueOf(true));
	    serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
	    serializer.startTag(null, "root");
	    		serializer.startTag(null, "ContactInfo");
	    				serializer.startTag(null, "id");
	    				serializer.text(String.valueOf(contactInfoEnt.getId()));
	    				serializer.endTag(null, "id");
	    				serializer.startTag(null, "contact_group_type");
	    				// The group type comes from the group entity, not from the contact, so the
	    				// file records which kind of group the contact sat in.
	    				serializer.text((contactGroupEnt.getgroup_type()!=null)?contactGroupEnt.getgroup_type():"");
	    				serializer.endTag(null, "contact_group_type");
	    				serializer.startTag(null, "firstName");
	    				serializer.text((contactInfoEnt.getfirstName()!=null)?contactInfoEnt.getfirstName():"");
	    				serializer.endTag(null, "firstName");
	    				serializer.startTag(null, "lastName");
	    				serializer.text((contactInfoEnt.getlastName()!=null)?contactInfoEnt.getlastName():"");
	    				serializer.endTag(null, "lastName");	    				    		
	    				serializer.startTag(null, "company");
	    				serializer.text((contactInfoEnt.getcompany()!=null)?contactInfoEnt.getcompany():"");
	    				serializer.endTag(null, "company");
	    				serializer.startTag(null, "middleName");
	    				serializer.text((contactInfoEnt.getmiddleName()!=null)?contactInfoEnt.getmiddleName():"");
	    				serializer.endTag(null, "middleName");
	    				serializer.startTag(null, "nickName");
	    				serializer.text((contactInfoEnt.getnickName()!=null)?contactInfoEnt.getnickName():"");
	    				serializer.endTag(null, "nickName");
	    				serializer.startTag(null, "title");
	    				serializer.text((contactInfoEnt.gettitle()!=null)?contactInfoEnt.gettitle():"");
	    				serializer.endTag(null, "title");	    				    		
	    				serializer.startTag(null, "suffix");
	    				serializer.text((contactInfoEnt.getsuffix()!=null)?contactInfoEnt.getsuffix():"");
	    				serializer.endTag(null, "suffix");
	    				serializer.startTag(null, "webSite");
	    				serializer.text((contactInfoEnt.getwebSite()!=null)?contactInfoEnt.getwebSite():"");
	    				serializer.endTag(null, "webSite");
	    				serializer.startTag(null, "birthDay");
	    				serializer.text((contactInfoEnt.getbirthDay()!=null)?contactInfoEnt.getbirthDay():"");
	    				serializer.endTag(null, "birthDay");
	    				serializer.startTag(null, "notes");
	    				serializer.text((contactInfoEnt.getnotes()!=null)?contactInfoEnt.getnotes():"");
	    				serializer.endTag(null, "notes");	    				    		
	    				serializer.startTag(null, "anniversary");
	    				serializer.text((contactInfoEnt.getanniversary()!=null)?contactInfoEnt.getanniversary():"");
	    				serializer.endTag(null, "anniversary");
	    				serializer.startTag(null, "significantOther");
	    				serializer.text((contactInfoEnt.getsignificantOther()!=null)?contactInfoEnt.getsignificantOther():"");
	    				serializer.endTag(null, "significantOther");
	    				serializer.startTag(null, "childern");
	    				serializer.text((contactInfoEnt.getchildern()!=null)?contactInfoEnt.getchildern():"");
	    				serializer.endTag(null, "childern");
	    				serializer.startTag(null, "officeLocation");
	    				serializer.text((contactInfoEnt.getofficeLocation()!=null)?contactInfoEnt.getofficeLocation():"");
	    				serializer.endTag(null, "officeLocation");
	    				serializer.startTag(null, "jobTitle");
	    				serializer.text((contactInfoEnt.getjobTitle()!=null)?contactInfoEnt.getjobTitle():"");
	    				serializer.endTag(null, "jobTitle");	    				    		
	    				serializer.startTag(null, "displayName");
	    				serializer.text((contactInfoEnt.getdisplayName()!=null)?contactInfoEnt.getdisplayName():"");
	    				serializer.endTag(null, "displayName");
	    				serializer.startTag(null, "contactPhotoPath");
	    				serializer.text((contactInfoEnt.getcontactPhotoPath()!=null)?contactInfoEnt.getcontactPhotoPath():"");
	    				serializer.endTag(null, "contactPhotoPath");
	    				serializer.startTag(null, "fl_contact_location");
	    				serializer.text((contactInfoEnt.getFLContactLocation()!=null)?contactInfoEnt.getFLContactLocation(): "");
	    				serializer.endTag(null, "fl_contact_location");
	    		serializer.endTag(null, "ContactInfo");
	    		
	    		// One ContactPhoneInfo element per phone, in list order. An empty list writes
	    		// none, and a null list throws when the loop starts.
	    		for (ContactPhoneInfoEnt contactPhoneInfoEnt2 : contactPhoneInfoEnt) 
	    		{
	    			serializer.startTag(null, "ContactPhoneInfo");
	    			serializer.startTag(null, "id");
    				// Phone and email ids and their contact_info_id are written as decimal text.
    				serializer.text(String.valueOf(contactPhoneInfoEnt2.getId()));
    				serializer.endTag(null, "id");
    				serializer.startTag(null, "contact_info_id");
    				serializer.text(String.valueOf(contactPhoneInfoEnt2.getcontact_info_id()));
    				serializer.endTag(null, "contact_info_id");
    				serializer.startTag(null, "phone_type");
    				serializer.text((contactPhoneInfoEnt2.getphone_type()!=null)?contactPhoneInfoEnt2.getphone_type():"");
    				serializer.endTag(null, "phone_type");
    				serializer.startTag(null, "phone_no");
    				serializer.text((contactPhoneInfoEnt2.getphone_no()!=null)?contactPhoneInfoEnt2.getphone_no():"");
    				serializer.endTag(null, "phone_no");
					serializer.endTag(null, "ContactPhoneInfo");
				}
	    		// One ContactEmail element per email address, in list order, after all phone
	    		// elements.
	    		for (ContactEmailEnt contactEmailEnt2 : contactEmailEnt)
	    		{
	    			serializer.startTag(null, "ContactEmail");
	    			serializer.startTag(null, "id");
    				serializer.text(String.valueOf(contactEmailEnt2.getId()));
    				serializer.endTag(null, "id");
    				serializer.startTag(null, "contact_info_id");
    				serializer.text(String.valueOf(contactEmailEnt2.getcontact_info_id()));
    				serializer.endTag(null, "contact_info_id");
    				serializer.startTag(null, "email_address_type");
    				serializer.text((contactEmailEnt2.getemail_address_type()!=null)?contactEmailEnt2.getemail_address_type():"");
    				serializer.endTag(null, "email_address_type");
    				serializer.startTag(null, "email_address");
    				serializer.text((contactEmailEnt2.getemail_address()!=null)?contactEmailEnt2.getemail_address():"");
    				serializer.endTag(null, "email_address");
					serializer.endTag(null, "ContactEmail");
				}
	    		    			    		
	    		// The address block is written once and unconditionally, so contactAddressInfoEnt
	    		// must not be null. The element name keeps the ContactAdressInfo spelling.
	    		serializer.startTag(null, "ContactAdressInfo");
	    		serializer.startTag(null, "id");
				serializer.text(String.valueOf(contactAddressInfoEnt.getId()));
				serializer.endTag(null, "id");
				serializer.startTag(null, "contact_info_id");
				serializer.text(String.valueOf(contactAddressInfoEnt.getcontact_info_id()));
				serializer.endTag(null, "contact_info_id");
				serializer.startTag(null, "street");
				serializer.text((contactAddressInfoEnt.getstreet()!=null)?contactAddressInfoEnt.getstreet():"");
				serializer.endTag(null, "street");
				serializer.startTag(null, "townCity");
				serializer.text((contactAddressInfoEnt.gettownCity()!=null)?contactAddressInfoEnt.gettownCity():"");
				serializer.endTag(null, "townCity");
				serializer.startTag(null, "country");
				serializer.text((contactAddressInfoEnt.getcountry()!=null)?contactAddressInfoEnt.getcountry():"");
				serializer.endTag(null, "country");
				serializer.startTag(null, "postCode");
				serializer.text((contactAddressInfoEnt.getpostCode()!=null)?contactAddressInfoEnt.getpostCode():"");
				serializer.endTag(null, "postCode");
				serializer.startTag(null, "countryRegion");
				serializer.text((contactAddressInfoEnt.getcountryRegion()!=null)?contactAddressInfoEnt.getcountryRegion():"");
				serializer.endTag(null, "countryRegion");	    		
					serializer.endTag(null, "ContactAdressInfo");
					
	      serializer.endTag(null, "root");	   	   
	      
	    serializer.endDocument();
    	serializer.flush();
    	fileos.close();
	}
	
	
	/**
	 * Writes a one-line text file to the root of external storage. The file is named card name +
	 * current time in milliseconds + ".txt", and it holds the card's id, name, type and folder id
	 * joined with no separators, so id 4, name Visa, type 3 and folder 2 give 4Visa32. Failures
	 * are only printed, and the writer is closed in finally when it was opened.
	 */
	public void TestWriteFile(WalletCardEnt drpentity)
	{
		StringBuilder data = new StringBuilder();
		// The first term decides the meaning of +: if getId returns an int, the int and the String
		// are concatenated, and each later number is appended as text rather than added.
		data.append(drpentity.getId()+drpentity.getcard_name()+drpentity.getcard_type()+drpentity.getwallet_folder_id());
		BufferedWriter out = null;
		try
		{
		   
			 // A new file name on each call, because the millisecond timestamp is part of it.
			 File storageFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" +drpentity.getcard_name()+System.currentTimeMillis()+".txt");
		    out = new BufferedWriter(new FileWriter(storageFolder));
		    out.write(data.toString());
		} 
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
		    // out is null when the FileWriter could not be created, so only a writer that was
		    // opened gets closed.
		    if (out != null)
		    {
		        try 
		        {
		            out.close();
		        }
		        catch (IOException e) 
		        {  
		            e.printStackTrace();
		        }
		    }
		}
	}

}
