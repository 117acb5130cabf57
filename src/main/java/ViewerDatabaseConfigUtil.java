/*
 * Lists the persisted model classes and writes an ORMLite table configuration file for them when
 * run as a standalone program. main passes the whole CLASSES array to writeConfigFile, which
 * writes its output to "ormlite_config.txt".
 */
import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

import dk.elvedex.eurowoman.library.operation.FolioArchive;
import dk.elvedex.eurowoman.library.operation.FolioDownload;
import dk.elvedex.eurowoman.library.operation.FolioUpdate;
import dk.elvedex.eurowoman.library.operation.SectionDownload;
import dk.elvedex.eurowoman.library.operation.SectionUpdate;
import dk.elvedex.eurowoman.library.preview.FolioPreviewRecord;
import dk.elvedex.eurowoman.model.Article;
import dk.elvedex.eurowoman.model.Folio;
import dk.elvedex.eurowoman.model.OtherFolioPart;
import dk.elvedex.eurowoman.model.Section;
import dk.elvedex.eurowoman.model.Subscription;

public class ViewerDatabaseConfigUtil extends OrmLiteConfigUtil 
{
	/**
	 * These are the classes whose table configuration ends up in the output file. A model class
	 * left out of this array gets no entry in it, so any new persisted type must be added here
	 * before the tool is run again.
	 */
	private static final Class<?>[] CLASSES = new Class[]
	{
		// Folio
		FolioPreviewRecord.class,
		Folio.class,
		Article.class,
		Section.class,
		OtherFolioPart.class,
		
		// Library/Operations
		SectionDownload.class,
		FolioDownload.class,
		FolioUpdate.class,
		FolioArchive.class,
		SectionUpdate.class,
		Subscription.class
	};

	public static void main(String[] args) throws Exception 
	{
		writeConfigFile("ormlite_config.txt", CLASSES);
	}
}
