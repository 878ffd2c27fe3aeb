/*
 * Manages language model storage in a folder on external storage: it creates and deletes the
 * models and tmp folders, reports installed models by matching folder names, and downloads models.
 * A download saves a zip archive into tmp, unpacks it into a folder for that model and then
 * deletes the archive. downloadLanguageModels and updateLanguageModels first build two progress
 * dialogs in static fields, then call downloadQueue. downloadQueue runs each download on a worker
 * thread and posts all dialog and toast work to TouchTypeKeyboardSettings.mHandler. After each
 * successful download it may update the language selection preference, and it always reloads the
 * predictor's models.
 */
package com.cynelor.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.cynelor.R;
import com.cynelor.TouchTypeKeyboardSettings;
import com.cynelor.domain.LanguageModel;
import com.cynelor.domain.LanguageModelFile;
import com.cynelor.predictor.FluencyAPIAdapter;
import com.cynelor.preferences.TouchTypePreferences;
import com.cynelor.preferences.ValueParser;
import com.cynelor.util.LogUtil;
import com.cynelor.util.MockedLanguageModelsUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DownloadTools {

    /**
     * Computed once, when the class loads, from the external storage root; DICTS_FOLDER and
     * TMP_FOLDER are built from it.
     */
    private static final String MAIN_FOLDER = Environment
            .getExternalStorageDirectory() + "/swiftkey";

    /**
     * Each model gets its own subfolder here, named after the model; isInstalled and
     * getFilesFromDict both look in this folder.
     */
    final static String DICTS_FOLDER = MAIN_FOLDER + "/models";

    /**
     * Downloaded archives are written here as <name>.zip before they are unpacked.
     */
    final static String TMP_FOLDER = MAIN_FOLDER + "/tmp";

    /**
     * Written by the download thread after each model and read later by a toast Runnable when it
     * runs on mHandler.
     */
    static String toastMessage;

    /**
     * Returns true if there is an External Storage
     * in the system
     */
    public static boolean hasExternalStorage() {
        // Returns true if the folder already exists or mkdirs manages to create it, so calling
        // this can create the folder as a side effect; it returns false when mkdirs fails or an
        // exception is thrown.
        boolean result = true;
        try {
            File mainFolder = new File(MAIN_FOLDER);
            if (mainFolder.exists()) {
                result = true;
            } else {
                result = mainFolder.mkdirs();
            }
        } catch (Exception e) {
            LogUtil.i("The device doesn't have an external Storage.");
            result = false;
        }

        return result;
    }

    /**
     * Deletes a directory and all its contents.
     */
    public static boolean deleteDirectory(File path) {
        // Deletes depth-first, because File.delete fails on a non-empty directory. Failures on
        // children are not reported directly, but a leftover child makes the final delete of path
        // return false; a path that does not exist also gives false.
        if (path.exists()) {
            File[] files = path.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deleteDirectory(files[i]);
                } else {
                    files[i].delete();
                }
            }
        }
        return (path.delete());
    }

    /**
     * Deletes all the tmp and models folders
     */
    public static void deleteFolders() {
        if (hasExternalStorage()) {
            // The results are only logged; if the first delete fails, the second folder is still
            // attempted.
            boolean deleted = deleteDirectory(new File(DICTS_FOLDER));
            LogUtil.d(DICTS_FOLDER + " delete ok? " + deleted);

            deleted = deleteDirectory(new File(TMP_FOLDER));
            LogUtil.d(TMP_FOLDER + " delete ok? " + deleted);
        }
    }

    /**
     * Creates all the necessary folders for
     * the download
     */
    public static void createFolders() {
        // mkdirs also creates any missing parent folders; its result is ignored, so a failure here
        // goes unnoticed.
        if (hasExternalStorage()) {
            File dictsFolder = new File(DICTS_FOLDER);
            if (!dictsFolder.exists()) {
                dictsFolder.mkdirs();
            }

            File tmpFolder = new File(TMP_FOLDER);
            if (!tmpFolder.exists()) {
                tmpFolder.mkdirs();
            }
        }
    }

    /**
     * Checks if a dictionary is installed
     * 
     * @param dictName
     *            name of the dict e.g. "es_ES", "en_*"
     * 
     * @return true is it's installed
     */
    public static boolean isInstalled(String dictName) {
        // This call may create the main folder even though the method only answers a question.
        if (!hasExternalStorage())
            return false;

        File dictsFolder = new File(DICTS_FOLDER);

        if (!dictsFolder.exists()) {
            return false;
        }

        File[] dictionaries = dictsFolder.listFiles();

        // A models folder that exists but is empty means nothing is installed.
        if (dictionaries.length == 0) {
            return false;
        } else {
            for (int i = 0; i < dictionaries.length; i++) {
                // Plain files in the models folder are ignored; only subfolders count as installed
                // models.
                if (dictionaries[i].isDirectory()) {
                    String name = dictionaries[i].getName();

                    // This is a substring match on the folder name, so for example dictName "es"
                    // matches a folder named "es_ES".
                    if (name.contains(dictName)) {
                        return true;
                    }
                }
            }

            return false;
        }

    }

    /**
     * Method for returning all downloaded language
     * models.
     * 
     * It iterates through all known available language models and
     * check if their respective folders are present in the models
     * folder. If the folder is present, it adds the language model
     * to the result list.
     * 
     * 
     * NOTE: It does not check if that folder contains a valid
     * language model.
     * 
     * @return list of downloaded language models
     */
    public static List<LanguageModel> getDownloadedLanguageModels() {
        List<LanguageModel> downloadedLanguageModels = new ArrayList<LanguageModel>();

        // The result keeps the order of the available list, and each model is tested with
        // isInstalled, so the same substring matching applies.
        List<LanguageModel> allAvaiableLanguageModels = MockedLanguageModelsUtil
                .getOrderedAvaiableLanguages();

        for (LanguageModel languageModel : allAvaiableLanguageModels) {
            if (DownloadTools.isInstalled(languageModel.getName())) {
                downloadedLanguageModels.add(languageModel);
            }
        }

        return downloadedLanguageModels;
    }

    /**
     * Downloads a file
     * 
     * @param fromUrl
     *            source url
     * @param destFile
     *            local end file
     * @param destType
     *            Type of file. Valid values: bin (binary), zip, gzip
     * @param destFolder
     *            Final folder for the unzipped file
     * @param force
     *            Is true, fetcher will re-download the file even if it's found
     *            locally
     * @throws Exception
     */
    public static void downloadFile(Context context, String fromUrl,
            File destFile, String destType, File destFolder, boolean force,
            ProgressDialog mProgressDialog) throws Exception {

        LogUtil.d("Download " + fromUrl + " -> " + destFile + " type: "
                + destType + " folder=" + destFolder + " force:" + force);

        // When the file exists and force is false, the method returns before doing anything else,
        // so an existing archive is not unpacked again either.
        if (destFile.exists() && !force) {
            LogUtil.d("Not fetching " + destFile + " already exists.");
            return;
        }

        if (force) {
            LogUtil.d("Forcing download!");
        }

        WebDownload wd = new WebDownload(fromUrl);
        LogUtil.d("Starting download: " + destFile.getAbsolutePath());

        // Passes true as the second argument only when the type is "gzip", writes the data to
        // destFile, and hands on the caller's dialog.
        wd.doGet(new FileOutputStream(destFile),
                destType.equalsIgnoreCase("gzip"), mProgressDialog);

        LogUtil.d("File downloaded to " + destFile.getAbsolutePath());

        // Only "zip" triggers unpacking; other types leave the downloaded data in destFile.
        if (destType.equalsIgnoreCase("zip")) {
            // A zip download needs a target folder; without one the method throws after the
            // download has already finished.
            if (destFolder == null) {
                throw new Exception("Invalid destination folder for ZIP "
                        + destFile);
            }

            if (!destFolder.exists()) {
                if (!destFolder.mkdirs()) {
                    throw new IOException("Unable to create local folder "
                            + destFolder);
                }
            }

            // Called on the download worker thread, so the dialog is shown through mHandler.
            // mProgressDialogUnzip must already have been set by downloadLanguageModels or
            // updateLanguageModels before this runs.
            TouchTypeKeyboardSettings.mHandler.post(new Runnable() {
                public void run() {
                    mProgressDialogUnzip.show();
                }
            });

            // The two 500 ms sleeps add a fixed one-second delay to every archive that is
            // unpacked.
            // The dismiss is posted and the file closed whether or not the unzip succeeds.
            Thread.sleep(500);
            FileInputStream zipInput = new FileInputStream(destFile);
            try {
                unzip(zipInput, destFolder);
                Thread.sleep(500);
            } finally {
                zipInput.close();
                TouchTypeKeyboardSettings.mHandler.post(new Runnable() {
                    public void run() {
                        mProgressDialogUnzip.dismiss();
                    }
                });
            }

            // The file has been unziped... delete the zip file
            destFile.delete();

            LogUtil.d("File " + destFile + " unziped!.");
        }
    }

    /**
     * Method for unzipping a InputStream
     * to a destination folder
     * 
     * 
     * @param input
     *            InputStream to unzip
     * @param folderDest
     *            Final destination for unzip
     * @throws IOException
     */
    public static void unzip(InputStream input, File folderDest)
            throws IOException {

        // folderDest must already be a directory; downloadFile creates it before calling this
        // method.
        if (!folderDest.isDirectory()) {
            throw new IOException("Invalid Unzip destination " + folderDest);
        }

        // The trailing separator keeps the prefix check exact: a root of "/x/models/en" plus "/"
        // does not match a path such as "/x/models/en_US/a".
        String destRoot = folderDest.getCanonicalPath() + File.separator;

        ZipInputStream zipStream = new ZipInputStream(input);
        ZipEntry entry;
        while ((entry = zipStream.getNextEntry()) != null) {

            // For example, an entry named "../b.lm" turns into a canonical path outside destRoot,
            // so it is skipped by the check below.
            String currentFile = folderDest.getAbsolutePath() + File.separator
                    + entry.getName();

            // Skip entries that would be written outside the destination folder
            if (!new File(currentFile).getCanonicalPath().startsWith(destRoot)) {
                zipStream.closeEntry();
                continue;
            }

            // Each entry is written as a file at its own path. Any folder named inside the entry
            // name must already exist; if it does not, FileOutputStream throws and the IOException
            // ends the whole unzip.
            FileOutputStream output = new FileOutputStream(currentFile);
            // read returns the number of bytes placed in the 1024-byte buffer, and -1 at the end
            // of the current entry.
            byte[] b = new byte[1024];
            int index = zipStream.read(b);
            while (index != -1) {
                output.write(b, 0, index);
                index = zipStream.read(b);
            }
            // closeEntry moves the stream past this entry so the next getNextEntry call can read
            // the following one.
            zipStream.closeEntry();
            output.close();
        }
        zipStream.close();
    }

    /**
     * Method for doing simpleUpdate of language models.
     * 
     * @param applicationContext
     *            the current context
     * @param languagesToUpdate
     */
    public static void updateLanguageModels(Context applicationContext,
            final List<LanguageModel> languagesToUpdate) {
        // The dialogs go into static fields that downloadFile and downloadQueue read, so they must
        // be created here, before downloadQueue starts. Each call replaces the dialogs left by an
        // earlier call.
        mProgressDialog = new ProgressDialog(applicationContext);
        mProgressDialog.setProgress(0);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMessage(applicationContext.getResources()
                .getString(R.string.update_downloading));

        mProgressDialogUnzip = new ProgressDialog(applicationContext);
        mProgressDialogUnzip.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialogUnzip.setMessage("Unzipping file. Please Wait...");

        // Each toast joins the model name with one of these strings, for example "es_ES " followed
        // by the success text.
        downloadQueue(
                applicationContext,
                languagesToUpdate,
                applicationContext.getResources().getString(
                        R.string.update_finished_ok),
                applicationContext.getResources().getString(
                        R.string.update_finished_error));
    }

    /**
     * Downloads a queue of Language Models
     * (it adds the first language to the list of
     * selected languages if there isn't any yet)
     * 
     * @param context
     * @param languagesToDownload
     */
    public static void downloadLanguageModels(Context context,
            final List<LanguageModel> languagesToDownload) {
        // Same setup as updateLanguageModels; only the string resources differ.
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setProgress(0);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMessage(context.getResources().getString(
                R.string.download_downloading));

        mProgressDialogUnzip = new ProgressDialog(context);
        mProgressDialogUnzip.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialogUnzip.setMessage("Unzipping file. Please Wait...");

        downloadQueue(
                context,
                languagesToDownload,
                context.getResources().getString(R.string.download_finished_ok),
                context.getResources().getString(
                        R.string.download_finished_error));
    }

    /**
     * Method for downloading languages queue.
     * The languages passed in will get downloaded.
     * 
     * Message for success and failure downloads
     * will get displayed to the current application
     * user.
     * 
     * @param context
     *            current application context
     * @param languagesToDownload
     * @param toastSuccessMessage
     *            Message that will get displayed
     *            in case languages download was
     *            a Success
     * @param toastErrorMessage
     *            Message that will get displayed
     *            in case language download failed
     */
    private static void downloadQueue(final Context context,
            final List<LanguageModel> languagesToDownload,
            final String toastSuccessMessage, final String toastErrorMessage) {
        // Resources are fetched on the calling thread, before the worker starts, and are later
        // used to read the preference key.
        final Resources res = context.getResources();

        Thread thread = new Thread(new Runnable() {
            public void run() {
                // Prepares a Looper for this worker thread, but Looper.loop is never called here;
                // all UI work is posted to mHandler instead.
                Looper.prepare();
                TouchTypeKeyboardSettings.mHandler.post(new Runnable() {
                    public void run() {
                        mProgressDialog.show();
                    }
                });

                // Models are processed one after another. Each is force-downloaded to
                // TMP_FOLDER/<name>.zip and unpacked into DICTS_FOLDER/<name>. An exception is
                // caught for each model, so one failure does not stop the rest.
                for (LanguageModel dict : languagesToDownload) {
                    LogUtil.d("Downloading " + dict.getName());
                    try {
                        DownloadTools.downloadFile(context, dict.getUrl(),
                                new File(DownloadTools.TMP_FOLDER + "/"
                                        + dict.getName() + ".zip"), "zip",
                                new File(DownloadTools.DICTS_FOLDER + "/"
                                        + dict.getName()), true,
                                mProgressDialog);

                        // In case no language has yet been selected, activate the first one
                        // downloaded
                        List<LanguageModel> selectedLanguageModels = TouchTypePreferences
                                .getInstance().getSelectedLanguageModels();

                        // Runs only when the current selection is empty, so with an empty
                        // selection the first model that downloads successfully is added to it.
                        if (selectedLanguageModels.isEmpty()) {
                            DownloadTools
                                    .modPrefs(
                                            context,
                                            res.getString(R.string.pref_language_selection_key),
                                            dict.getName(), true);
                        }

                        // Reload the language models
                        FluencyAPIAdapter.getInstance().loadLanguageModels();

                        LogUtil.d("DOWNLOAD OK!");
                        toastMessage = dict.getName() + " "
                                + toastSuccessMessage;
                    } catch (Exception e) {
                        LogUtil.e(e.toString());
                        toastMessage = dict.getName() + " "
                                + toastErrorMessage;

                        LogUtil.d("DOWNLOAD FAILED!");
                    }

                    // One toast is posted per model, whether it succeeded or failed. The message is
                    // kept for the toast, since the next model sets toastMessage again.
                    final String message = toastMessage;
                    TouchTypeKeyboardSettings.mHandler.post(new Runnable() {
                        public void run() {
                            Toast.makeText(context, message,
                                    Toast.LENGTH_LONG).show();
                        }
                    });
                }

                // Posted after the loop, so the dialog is dismissed only once every model has been
                // handled.
                TouchTypeKeyboardSettings.mHandler.post(new Runnable() {
                    public void run() {
                        mProgressDialog.dismiss();
                    }
                });

            }
        });
        // Returns at once; callers learn the outcome only through the toasts, the preferences and
        // the reloaded models.
        thread.start();
    }

    /**
     * Method for modifying the preference store
     * 
     * @param context
     *            current application context
     * @param key
     *            key referencing value be saved
     * @param value
     * @param add
     *            Boolean determining if the value should
     *            be added or removed from the reference.
     *            True for adding, false for removing.
     */
    static void modPrefs(Context context, String key, String value, boolean add) {
        // Reads the stored string under key, parses it with ValueParser, adds or removes value,
        // and writes the result back under the same key.
        LogUtil.d("savePrefs key: " + key + " value: " + value + " add: " + add);
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);

        // Get the current value and parse it
        String selectedLanguages = prefs.getString(key, "");
        ValueParser valueP = new ValueParser(selectedLanguages,
                2, "");

        if (add) {
            // Add the value
            LogUtil.d("Adding value: " + value + " to -" + valueP + "-");
            valueP.addValue(value);
        } else {
            // remove the value
            LogUtil.d("Removing value: " + value + " to -" + valueP + "-");
            valueP.removeValue(value);
        }
        LogUtil.d("valueP: -" + valueP + "-");

        // Save the new value
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString(key, valueP.toString());

        // Finally commit it
        if (!prefsEditor.commit()) {
            LogUtil.e("Couldn't commit adding language " + value);
        }

    }

    /**
     * Returns a list with LanguageModelFile's
     * of the specified language model.
     * 
     * The files are ordered with the SMALL language
     * models first, then mail files and then any
     * other model file.
     * 
     * @param dictName
     *            Language Model name
     * @return List of LanguageModelFile's
     */
    public static List<LanguageModelFile> getFilesFromDict(String dictName) {
        // Returns null when the folder is missing or empty, but an empty list when the folder
        // holds only subfolders, so callers must handle both.
        File dictFolder = new File(DICTS_FOLDER + "/" + dictName);

        if (!dictFolder.exists()) {
            LogUtil.d("Trying to list files from " + dictFolder.getAbsolutePath()
                    + " but it doesn't exist.");
            return null;
        }

        File[] files = dictFolder.listFiles();

        if (files.length == 0) {
            LogUtil.d("Trying to list files from " + dictFolder.getAbsolutePath()
                    + " but it's empty.");
            return null;
        } else {
            List<LanguageModelFile> result = new ArrayList<LanguageModelFile>();

            for (int i = 0; i < files.length; i++) {
                // Subfolders are skipped; only plain files become LanguageModelFile entries.
                if (files[i].isFile()) {
                    result.add(new LanguageModelFile(files[i].getAbsolutePath()));
                }
            }

            LogUtil.d("Files gotten: " + result);

            // order the files by name:
            // we want to place the SMALL files first and
            // then the mail ones, if any
            Collections.sort(result, new Comparator<LanguageModelFile>() {
                public int compare(LanguageModelFile arg0, LanguageModelFile arg1) {
                    if (arg0.getFilePath().contains("small") && !arg1.getFilePath().contains("small"))
                        return -1;

                    if (arg1.getFilePath().contains("small") && !arg0.getFilePath().contains("small"))
                        return 1;

                    if (arg0.getFilePath().contains("mail") && !arg1.getFilePath().contains("mail"))
                        return -1;

                    if (arg1.getFilePath().contains("mail") && !arg0.getFilePath().contains("mail"))
                        return 1;

                    return 0;
                }
            });

            LogUtil.d("Files sorted: " + result);

            return result;
        }
    }

    /**
     * Package-private and shared: it is set by downloadLanguageModels or updateLanguageModels,
     * shown and dismissed by downloadQueue, and passed into downloadFile.
     */
    static ProgressDialog mProgressDialog;

    /**
     * Used only by downloadFile, to show a spinner while an archive is unpacked.
     */
    private static ProgressDialog mProgressDialogUnzip;
}
