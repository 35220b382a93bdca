/*
 * Shows a folder tree, rooted at a configured path, in a RecyclerView and lets the user browse,
 * pick files or a folder, or type a name to save, depending on the mode constant. A row click on a
 * folder goes through onFolderClick, which reads the folder from disk, rebuilds that TreeNode's
 * children only when the listing changed, and updates the paste button. A click on a file goes
 * through selectPath, which fills selectedFiles and the name box. Row menus create, rename, delete
 * or copy entries on disk, and each change is mirrored into the tree with addNode, removeNode or
 * renameNode; the delete, rename, new-folder and single-item paste actions also notify
 * FileSystemChangeListeners. Set root before init runs, through the full constructor or
 * setSettings, since init does nothing while root is null and most methods expect
 * getAdapterWrapper to have built rootNodes.
 */
package com.zentelin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.recyclertreeviewlibrary.R;
import com.zentelin.general.ToastCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.comparator.LastModifiedFileComparator;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

import tellh.com.recyclertreeview_lib.TreeNode;

/**
 * Deprecation warnings are suppressed for the whole class, covering calls such as
 * InputMethodManager.SHOW_FORCED.
 */
@SuppressWarnings("deprecation")
public class FileBrowserView extends LinearLayout {
	
	/**
	 * Values for fileBrowserMode. In NONE mode init hides the selector and clipboard container.
	 * SAVEFILE makes the name box editable. OPENFOLDER enables the select button on any folder
	 * click. OPENMULTIFILE keeps earlier picks when a file is tapped and adds the select-all menu
	 * item.
	 */
	public final static int FILE_BROWSER_MODE_NONE = 0;
	
	public final static int FILE_BROWSER_MODE_OPENFILE = 1;
	
	public final static int FILE_BROWSER_MODE_OPENMULTIFILE = 2;
	
	public final static int FILE_BROWSER_MODE_OPENFOLDER = 3;
	
	public final static int FILE_BROWSER_MODE_SAVEFILE = 4;
	
	/**
	 * Result codes for ExitListener.onExit; the select button and select-all both pass RESULT_OK.
	 */
	public final static int RESULT_OK = 100;
	
	public final static int RESULT_CANCELED = 101;
	
	public final static int RESULT_NONE = -1;
	
	/**
	 * Read by init and by the click handlers; change it through setSettings so init reapplies the
	 * layout for the new mode.
	 */
	protected int fileBrowserMode;
	
	/**
	 * Holds bare entry names, not full paths, compared ignoring case in pathIsWhitelisted; an
	 * empty list lets every entry through.
	 */
	public final List<String> whitelistedPaths = new ArrayList<>();
	
	/**
	 * When true, addEntriesToNode adds no file nodes, so only folders appear.
	 */
	protected boolean showFoldersOnly;
	
	/**
	 * Full paths, matched exactly, for which the row menus leave out rename and delete.
	 */
	public final List<String> undeletablePaths = new ArrayList<>();
	
	/**
	 * Matched in extensionsIsWhitelisted against the text after the last dot of a path; an entry
	 * passes when it ends with that text, so both "txt" and ".txt" accept "a.txt". An empty list
	 * accepts every file.
	 */
	public final List<String> whiteListedExtensions = new ArrayList<>();
	
	/**
	 * Appended as is to a dotless name by the save button and the plain new-file dialog, so it
	 * should carry its own dot, e.g. ".txt". createFile and moveFile take only the text after its
	 * last dot and add a dot, so "txt" and ".txt" both turn "a" into "a.txt" there.
	 */
	public String defaultFileExtensionIfNoneIsSpecified;
	
	/**
	 * Each entry becomes one radio button in the new-file dialog, in list order. The checked
	 * entry's extension is appended unless the name already ends with it, its extra view is shown
	 * under the name box, and its callback receives the created path.
	 */
	public final ArrayList<FileCreationInfo> newFileTextAndExtensionsCollection = new ArrayList<>();
	
	/**
	 * Adds the copy items to the menus and wires the clipboard close label in init.
	 */
	protected boolean enableClipboard;
	
	/**
	 * Path of the single root folder node. init returns early while it is null, and
	 * splitPathIntoParts treats it as one path segment.
	 */
	protected String root;
	
	/**
	 * Opened by goToPath 100 ms after the first row click that getAdapterWrapper posts.
	 */
	protected String goToDir;
	
	/**
	 * When false, getFilesOnly and getFoldersOnly skip entries that File.isHidden reports; only
	 * the full constructor sets it.
	 */
	protected boolean showHidden;
	
	/**
	 * Gives each new node an overflow-menu icon resource.
	 */
	protected boolean enableMenu;
	
	/**
	 * Full paths of the picked files, in pick order. A row click on a folder empties it, and in
	 * OPENFILE and SAVEFILE modes it is emptied before each file is added.
	 */
	protected final ArrayList<String> selectedFiles = new ArrayList<>();
	
	/**
	 * Path given to the single-item setInternalClipboard; the multi-file overload leaves it
	 * unchanged.
	 */
	protected String clipboard;
	
	/**
	 * Node of the copied item; a multi-file copy sets it to the node of the first path. While it
	 * is null, onFolderClick enables paste only if clipboardFiles holds paths.
	 */
	protected TreeNode clipboardNode;
	
	/**
	 * Full paths of a multi-file copy. While it is not empty, pasteFromClipboard pastes these
	 * instead of clipboardNode and then clears them.
	 */
	protected final ArrayList<String> clipboardFiles = new ArrayList<>();
	
	/**
	 * Holds exactly one node, the root. It is recreated each time getAdapterWrapper builds a new
	 * wrapper, and getNode starts its search from it.
	 */
	protected ArrayList<TreeNode> rootNodes;
	
	protected RecyclerView recyclerView;
	
	/**
	 * Built lazily by getAdapterWrapper; init and Refresh set it to null so the next call builds a
	 * fresh tree.
	 */
	protected FileTreeAdapterWrapper adapterWrapper;
	
	public final List<TreeNode> filteredNodes = new ArrayList<>();
	
	/**
	 * Size of selectedFiles just before a folder row click cleared it; reset to 0 when that click
	 * finds the folder unchanged.
	 */
	protected int lastSelectedCount;
	
	/**
	 * Folder that receives new saves and pastes; set by folder clicks, by file selection and by
	 * showCurrentFolderPath.
	 */
	protected TreeNode currentFolderNode;
	
	/**
	 * Node of the file last added by selectPath; null after a folder click or after that file is
	 * deselected.
	 */
	protected TreeNode currentFileNode;
	
	/**
	 * Only the latest progress dialog; each show replaces it, so hideProgressDialog can close only
	 * the newest.
	 */
	private AlertDialog progressDialog;
	
	private boolean selectionMode;
	
	/**
	 * Enables the select button only while the save-name box has text; init makes a new one each
	 * time it runs.
	 */
	private TextWatcher textWatcher;
	
	/**
	 * Background the name box had when inflated; save mode restores it after other modes cleared
	 * it.
	 */
	protected Drawable defaultButtonBackground;
	
	/**
	 * When this and onCustomFileMenu are both set, the file menu shows only these titles and every
	 * click goes to onCustomFileMenu.
	 */
	public List<String> customFileMenu;
	
	/**
	 * When this and onCustomFolderMenu are both set, the folder menu shows only these titles and
	 * every click goes to onCustomFolderMenu.
	 */
	public List<String> customFolderMenu;
	
	public MenuClickListener<FileViewHolder> onCustomFileMenu;
	
	public MenuClickListener<FolderViewHolder> onCustomFolderMenu;
	
	private List<FileSystemChangeListener> fileSystemChangeListeners = new ArrayList<>();
	
	/**
	 * Receive the code passed to exit, in the order they were added.
	 */
	private List<ExitListener> exitListeners = new ArrayList<>();
	
	private int exitResult = RESULT_NONE;
	
	/**
	 * Texts shown in the UI and also compared with menu item titles, since menu clicks are routed
	 * by title. An additional menu title equal to one of these runs the built-in action. Texts
	 * changed after init need updateUIStrings to reach the buttons and the checkbox.
	 */
	public String filenameText = "File name: ";
	
	public String createText = "Create";
	
	public String cancelText = "Cancel";
	
	public String confirmText = "OK";
	
	public String yesText = "Yes";
	
	public String openText = "Open";
	
	public String saveText = "Save as";
	
	public String nameText = "Name";
	
	public String newFileText = "New file";
	
	public String newFolderText = "New folder";
	
	public String deleteFileText = "Delete file";
	
	public String deleteFolderText = "Delete folder";
	
	public String deleteText = "Delete";
	
	public String renameText = "Rename";
	
	public String copyToClipboardText = "Copy to clipboard";
	
	public String pasteText = "Paste";
	
	public String cutModeText = "Move/cut mode";
	
	public String selectAllFilesInDirText = "Select all files in folder & subfolders";
	
	/**
	 * Appended after the quoted path in the already-exists messages of createFile, createFolder
	 * and copyFile.
	 */
	public String alreadyExistsText = "already exists";
	
	/**
	 * Message of the confirmation shown when the save name matches an existing child of the
	 * current folder.
	 */
	public String overwriteFileText = "File exists. Overwrite?";
	
	/**
	 * Receives clicks on menu titles that match no built-in item; every registered listener is
	 * called for such a click and the returned boolean is not used.
	 */
	public interface OnAdditionalMenuItemClickListener {
		boolean onMenuItemClick(MenuItem item, TreeNode node);
	}
	
	/**
	 * Starts as the same list object as whitelistedPaths, so names added to either list take
	 * effect; pathIsWhitelisted reads this field.
	 */
	public List<String> whiteListedPaths = whitelistedPaths;
	
	public List<OnAdditionalMenuItemClickListener> additionalFileMenuClickListener= new ArrayList<>();
	
	public List<OnAdditionalMenuItemClickListener> additionalFolderMenuClickListener = new ArrayList<>();
	
	/**
	 * Extra titles added after the built-in items of the file menu when no custom file menu is
	 * set.
	 */
	public List<String> additionalFileMenu = new ArrayList<>();
	
	/**
	 * Extra titles added after the built-in items of the folder menu when no custom folder menu is
	 * set.
	 */
	public List<String> additionalFolderMenu = new ArrayList<>();
	
	/**
	 * Run after every showClipboard and hideClipboard call, even when the visibility did not
	 * change.
	 */
	private List<Runnable> clipboardVisibilityChangeListeners = new ArrayList<>();
	
	/**
	 * Input type of the new-file name box only; the save box, rename and new-folder boxes set the
	 * same flags in their own code.
	 */
	public int fileDialogEditTextsInputType = InputType.TYPE_CLASS_TEXT |
			InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
	
	/**
	 * The layout is inflated before lblSelectedFm is read. init then returns at once because root
	 * is still null, so setSettings must be called to show a tree.
	 */
	public FileBrowserView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.file_tree_manager, this);
		defaultButtonBackground = findViewById(R.id.lblSelectedFm).getBackground();
		init();
	}
	
	/**
	 * Same as the attribute constructor: no tree appears until setSettings supplies a root.
	 */
	public FileBrowserView(Context context) {
		super(context);
		inflate(context, R.layout.file_tree_manager, this);
		defaultButtonBackground = findViewById(R.id.lblSelectedFm).getBackground();
		init();
	}
	
	/**
	 * Same as the attribute constructor: no tree appears until setSettings supplies a root.
	 */
	public FileBrowserView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflate(context, R.layout.file_tree_manager, this);
		defaultButtonBackground = findViewById(R.id.lblSelectedFm).getBackground();
		init();
	}
	
	/**
	 * Only constructor that sets showHidden and goToDir; with a non-null root, init builds the
	 * tree immediately.
	 */
	public FileBrowserView(Context context, boolean showFoldersOnly, boolean showHidden,
						   boolean enableClipboard, boolean enableMenu, int fileBrowserMode,
						   String root, String goToDir) {
		super(context);
		this.fileBrowserMode = fileBrowserMode;
		this.showFoldersOnly = showFoldersOnly;
		this.enableClipboard = enableClipboard;
		this.showHidden = showHidden;
		this.enableMenu = enableMenu;
		this.root = root;
		this.goToDir = goToDir;
		inflate(context, R.layout.file_tree_manager, this);
		defaultButtonBackground = findViewById(R.id.lblSelectedFm).getBackground();
		init();
	}
	
	/**
	 * Null is ignored. The list does not check for duplicates, so a listener added twice is called
	 * twice.
	 */
	public void addAdditionalFileMenuClickListener(OnAdditionalMenuItemClickListener listener) {
		if (listener != null) {
			additionalFileMenuClickListener.add(listener);
		}
	}
	
	public void removeAdditionalFolderMenuClickListener(OnAdditionalMenuItemClickListener listener) {
		if (listener != null) {
			additionalFolderMenuClickListener.remove(listener);
		}
	}
	
	public void addAdditionalFolderMenuClickListener(OnAdditionalMenuItemClickListener listener) {
		if (listener != null) {
			additionalFolderMenuClickListener.add(listener);
		}
	}
	
	public void removeAdditionalFileMenuClickListener(OnAdditionalMenuItemClickListener listener) {
		if (listener != null) {
			additionalFileMenuClickListener.remove(listener);
		}
	}
	
	/**
	 * The select button reads saveText in SAVEFILE mode and openText otherwise.
	 */
	public void updateUIStrings() {
		boolean saveMode = (fileBrowserMode == FILE_BROWSER_MODE_SAVEFILE);
		((TextView) findViewById(R.id.btnSelectFm)).setText(saveMode ? saveText : openText);
		((TextView) findViewById(R.id.btnPasteFm)).setText(pasteText);
		((CheckBox) findViewById(R.id.chkCutModeFm)).setText(cutModeText);
	}
	
	/**
	 * Clears goToDir and keeps showHidden. init then rebuilds the tree and adapter from the new
	 * root, losing expansion state; selectedFiles and the clipboard lists are kept.
	 */
	public void setSettings(boolean showFoldersOnly, boolean enableClipboard, boolean enableMenu,
							int fileBrowserMode, String root) {
		this.fileBrowserMode = fileBrowserMode;
		this.showFoldersOnly = showFoldersOnly;
		this.enableClipboard = enableClipboard;
		this.enableMenu = enableMenu;
		this.root = root;
		this.goToDir = null;
		init();
	}
	
	/**
	 * Like the other overload, but goToDir is opened after the rebuilt tree's root row is clicked.
	 */
	public void setSettings(boolean showFoldersOnly, boolean enableClipboard, boolean enableMenu,
							int fileBrowserMode, String root, String goToDir) {
		this.fileBrowserMode = fileBrowserMode;
		this.showFoldersOnly = showFoldersOnly;
		this.enableClipboard = enableClipboard;
		this.enableMenu = enableMenu;
		this.root = root;
		this.goToDir = goToDir;
		init();
	}

	/**
	 * Converts scaled pixels with the display metrics; for example, 15 sp at a scaled density of 2
	 * gives 30 px.
	 */
	public float spToPixels(float sp)
	{
		return TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
	}
	
	public float dpToPixels(float dp) {
		return TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
	
	// Resource dimension expressed in dp
	private float getDpDimen(int id) {
		// Pixels divided by density; passing the result through dpToPixels gives the pixel size
		// back, e.g. 48 px at density 2 gives 24 dp and then 48 px again.
		return getResources().getDimension(id) / (getResources().getDisplayMetrics().density);
	}
	
	/**
	 * Returns the resource dimension in pixels, without any conversion.
	 */
	private float getSpDimen(int id) {
		return getResources().getDimension(id);
	}
	
	/**
	 * Top margin is 15 sp in every case. In a picking mode the bottom margin is one action-button
	 * height, leaving room for the selector bar. Any failure, such as the container not having
	 * RelativeLayout parameters, is caught and ignored.
	 */
	private void applyMargins() {
		try {
			if (fileBrowserMode != FILE_BROWSER_MODE_NONE) {
				((RelativeLayout.LayoutParams) findViewById(R.id.linFileTreeViewContainer).getLayoutParams())
						.setMargins(0, (int) spToPixels(15), 0,
								(int) dpToPixels(getDpDimen(R.dimen.abc_action_button_min_height_material)));
			}
			else {
				((RelativeLayout.LayoutParams) findViewById(R.id.linFileTreeViewContainer).getLayoutParams())
						.setMargins(0, (int) spToPixels(15), 0, 0);
			}
		} catch (Throwable ex) {}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Reapplies the mode-dependent margins after each resize.
		applyMargins();
	}
	
	protected void init() {
		// Without a root there is nothing to list, so the view stays empty.
		if (root == null) return;
		adapterWrapper = null;
		
		textWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void afterTextChanged(Editable text) {
				// An empty name disables the select button, so a blank save cannot be confirmed
				// from the button.
				if (text == null || text.length() == 0 || StringUtils.isEmpty(text)) {
					findViewById(R.id.btnSelectFm).setEnabled(false);
				}
				else {
					findViewById(R.id.btnSelectFm).setEnabled(true);
				}
			}
		};
		
		updateUIStrings();
		final LinearLayout linLayout = findViewById(R.id.linFileTreeViewContainer);
		TextView pathDir = findViewById(R.id.lblSelectedFolderFm);
		pathDir.setMovementMethod(ScrollingMovementMethod.getInstance());
		((TextView)findViewById(R.id.lblPasteItemFm)).setText("");
		// A new RecyclerView replaces whatever the container held, so each init starts with no
		// rows and no scroll position.
		recyclerView = new RecyclerView(getContext());
		LinearLayoutManager manager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
		manager.setSmoothScrollbarEnabled(true);
		// Keeps the tree indentation laid out left to right even in right-to-left locales.
		recyclerView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
		recyclerView.setTextDirection(View.TEXT_DIRECTION_LTR);
		recyclerView.setLayoutManager(manager);
		recyclerView.setVerticalScrollBarEnabled(true);
		recyclerView.setVerticalFadingEdgeEnabled(false);
		recyclerView.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
		linLayout.removeAllViews();
		linLayout.addView(recyclerView);
		// Must come after recyclerView exists, because getAdapterWrapper posts the root-row click
		// on it.
		Refresh();
		applyMargins();
		
		// lblSelectedFm is one EditText used two ways: here it is the editable save-name field
		// watched by textWatcher.
		if (fileBrowserMode == FILE_BROWSER_MODE_SAVEFILE) {
			((TextView)findViewById(R.id.lblFilename)).setText(filenameText);
			EditText nameBox = findViewById(R.id.lblSelectedFm);
			nameBox.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			nameBox.addTextChangedListener(textWatcher);
			nameBox.setBackground(defaultButtonBackground);
		}
		else {
			((TextView)findViewById(R.id.lblFilename)).setText("");
			EditText nameBox = findViewById(R.id.lblSelectedFm);
			// In other modes the box only shows names: TYPE_NULL keeps the keyboard away, and
			// selectPath writes the picked names into it.
			nameBox.setInputType(InputType.TYPE_NULL);
			nameBox.removeTextChangedListener(textWatcher);
			nameBox.setBackgroundResource(0);
		}
		
		// The select button starts disabled. A file click, a folder click in OPENFOLDER mode or
		// typed text in SAVEFILE mode enables it.
		if (fileBrowserMode != FILE_BROWSER_MODE_NONE) {
			findViewById(R.id.linSelectorFm).setVisibility(VISIBLE);
			findViewById(R.id.btnSelectFm).setEnabled(false);
		}
		else {
			findViewById(R.id.linFileTreeClipboardAndSelector).setVisibility(GONE);
		}
		
		if (enableClipboard) {
			// Hides only the clipboard row; clipboardNode and clipboardFiles stay set. In a
			// picking mode the selector bar comes back, and in NONE mode only the bottom margin is
			// dropped.
			findViewById(R.id.lblCloseClipboard).setOnClickListener(v -> {
				findViewById(R.id.linClipboardFm).setVisibility(GONE);
				if (fileBrowserMode != FILE_BROWSER_MODE_NONE) {
					findViewById(R.id.linSelectorFm).setVisibility(VISIBLE);
				}
				else {
					((RelativeLayout.LayoutParams) findViewById(R.id.linFileTreeViewContainer).getLayoutParams())
							.setMargins(0, (int) spToPixels(15), 0, 0);
				}
			});
		}
		
		findViewById(R.id.btnPasteFm).setOnClickListener(v -> {
			pasteFromClipboard();
		});

		findViewById(R.id.btnSelectFm).setOnClickListener(v -> {
			// Outside SAVEFILE the button only reports RESULT_OK; the caller then reads
			// getSelectedFiles or getLastSelectedPath.
			if (fileBrowserMode != FILE_BROWSER_MODE_SAVEFILE) {
				exit(RESULT_OK);
			}
			else {
				EditText box = findViewById(R.id.lblSelectedFm);
				// The typed name is trimmed. A dotless name gets the default appended as is, e.g.
				// "notes" with ".txt" gives "notes.txt".
				String newName = box.getText().toString().trim();
				if (defaultFileExtensionIfNoneIsSpecified != null && !newName.contains(".")) {
					newName += defaultFileExtensionIfNoneIsSpecified;
				}
				// The collision test uses the child display names in the tree, not a fresh look at
				// the disk.
				if (NodeUtils.containsDisplayName(currentFolderNode.getChildList(), newName)) {
					String finalName = newName;
					newDialog(null).setMessage(overwriteFileText)
						.setNeutralButton(cancelText, (dialog, which) -> {

						})
						.setPositiveButton(yesText, (dialog, which) -> {
							// Overwrite deletes the old file and creates an empty one at the same
							// path. The node already exists, so none is added, and exit is posted
							// to run after the dialog callback returns.
							String path = NodeUtils.getPath(currentFolderNode) + "/" + finalName;
							deleteFile(path);
							if (createFile(path)) {
								selectedFiles.clear();
								selectedFiles.add(path);
								this.post(() -> {
									exit(RESULT_OK);
								});
							}
						}).show();
				}
				else {
					// The typed name replaces a file tapped before; nothing is reported when the
					// file cannot be created.
					if (createFile(NodeUtils.getPath(currentFolderNode) + "/" + newName)) {
						selectedFiles.clear();
						selectedFiles.add(NodeUtils.getPath(currentFolderNode) + "/" + newName);
						addNode(currentFolderNode, newName, false);
						// The 60 ms delay lets the collapse and re-expand that addNode posts run
						// before listeners see the result.
						this.postDelayed(() -> {
							exit(RESULT_OK);
						}, 60);
					}
				}
			}
		});
	}
	
	/**
	 * Reads the cut checkbox on the UI thread, then does the disk work on a new thread and posts
	 * every view change back. A multi-file paste refreshes the current folder afterwards, while a
	 * single-item paste updates nodes itself. Errors appear in a dialog, and the clipboard row is
	 * hidden at the end either way.
	 */
	public void pasteFromClipboard() {
		boolean doMove = ((CheckBox) findViewById(R.id.chkCutModeFm)).isChecked();
		showIndefiniteProgressDialog(doMove ? "Moving..." : "Copying...");
		new Thread(() -> {
			try {
				if (clipboardFiles.size() != 0) {
					pasteClipboardFiles(doMove);
					clipboardFiles.clear();
					post(() -> {
						refreshFolder(getCurrentFolder());
					});
					// The progress dialog is hidden 400 ms later, after the posted folder refresh.
					postDelayed(() -> {
						hideProgressDialog();
					}, 400);
				}
				else {
					// Used whenever clipboardFiles is empty, so clipboardNode must hold the copied
					// item here.
					pasteClipboardNode(doMove);
					clipboardNode = null;
					post(() -> hideProgressDialog());
				}
			}
			catch (Throwable e) {
				post(() -> {
					hideProgressDialog();
					newDialog("Error").setMessage(e.getMessage()).show();
				});
			}
			post(() -> {
				hideClipboard();
			});
		}).start();
	}

	/**
	 * Each path lands in the current folder under its last segment, e.g. /a/b/c.txt pasted into /d
	 * becomes /d/c.txt. The first failure throws and ends the loop, leaving earlier items pasted.
	 * This method updates no nodes and raises no events; the caller's folder refresh brings the
	 * tree up to date.
	 */
	private void pasteClipboardFiles(boolean doMove) throws Exception {
		for (String p : clipboardFiles) {
			TreeNode node = getNode(p);
			String path = NodeUtils.getPath(node);
			String currentFolder = NodeUtils.getPath(currentFolderNode);
			if (NodeUtils.isFolder(node)) {
				String newPath = StringUtils.join(new String[]{
						currentFolder, last(StringUtils.split(path, '/'))}, '/');
				if (doMove) {
					moveFolder(path, newPath);
				}
				else {
					copyFolder(path, newPath);
				}
			}
			else {
				String newPath = StringUtils.join(new String[]{
						currentFolder, last(StringUtils.split(path, '/'))}, '/');
				if (doMove) {
					moveFile(path, newPath);
				}
				else {
					copyFile(path, newPath);
				}
			}
		}
	}
	
	/**
	 * Runs on the paste thread: disk work happens here and node changes are posted to the UI
	 * thread. The copy is added to the current folder, and after a move the source node is removed
	 * 110 ms later. Errors show as a toast and are not rethrown, so the caller still clears
	 * clipboardNode.
	 */
	private void pasteClipboardNode(boolean doMove) {
		// The caller clears clipboardNode before the delayed removal of a moved node runs.
		TreeNode movedNode = clipboardNode;
		String path = NodeUtils.getPath(clipboardNode);
		String currentFolder = NodeUtils.getPath(currentFolderNode);
		// The content type decides between file and folder operations and which kind of node is
		// added; for example, moving /a/x.txt while in /b gives /b/x.txt.
		if (clipboardNode.getContent() instanceof FileViewHolder.File) {
			String newPath = StringUtils.join(new String[]{
					currentFolder, last(StringUtils.split(path, '/'))}, '/');
			try {
				if (doMove) {
					moveFile(path, newPath);
				} else {
					copyFile(path, newPath);
				}
				post(() -> addNode(currentFolderNode,
						last(newPath.split("/")), false));
				if (doMove) {
					postDelayed(() -> {
						removeNode(movedNode);
					}, 110);
				}
				// Listeners are called on the paste thread, not the UI thread.
				raiseFileSystemChangeEvent(path, newPath,
						doMove ? FileSystemChange.MOVE_FILE : FileSystemChange.COPY_FILE);
			} catch (Throwable e) {
				post(() -> {
					ToastCompat.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
				});
			}
		}
		else if (clipboardNode.getContent() instanceof FolderViewHolder.Folder) {
			String newPath = StringUtils.join(new String[]{
					currentFolder, last(StringUtils.split(path, '/'))}, '/');
			try {
				if (doMove) {
					moveFolder(path, newPath);
				} else {
					copyFolder(path, newPath);
				}
				post(() -> addNode(currentFolderNode,
						last(newPath.split("/")), true));
				if (doMove) {
					postDelayed(() -> {
						removeNode(movedNode);
					}, 110);
				}
				raiseFileSystemChangeEvent(path, newPath,
						doMove ? FileSystemChange.MOVE_FOLDER : FileSystemChange.COPY_FODLER);
			}
			catch (Exception e) {
				post(() -> {
					ToastCompat.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
				});
			}
		}
	}
	
	public void filter(CharSequence text) {
		// Filter.filter runs asynchronously, so the rows change after this returns.
		getAdapterWrapper().adapter.getFilter().filter(text);
	}
	
	public String[] getSelectedFiles() {
		// Returns a new array in pick order, empty rather than null when nothing is picked.
		if (selectedFiles.size() == 0) return new String[0];
		return selectedFiles.toArray(new String[selectedFiles.size()]);
	}
	
	public String getSelectedFile() {
		// First picked path, or null when nothing is picked.
		if (selectedFiles.size() == 0) return null;
		return selectedFiles.get(0);
	}
	
	public void refreshFolder(String folder) {
		// Always asks for expansion.
		refreshFolder(folder, true);
	}
	
	public void refreshFolder(String folder, boolean expand) {
		// A node that is not a folder is ignored. Otherwise a folder click is posted, which
		// rereads the folder and makes it current; unlike a row click, it keeps selectedFiles.
		TreeNode node = getNode(folder);
		if (!NodeUtils.isFolder(node)) return;
		post(() -> onFolderClick(null, node));
	}
	
	public void setSelectionMode(boolean value) {
		selectionMode = value;
	}
	
	/**
	 * Makes the node the current folder, collapses its sibling folders, compares its children with
	 * a fresh disk listing and updates the paste button. holder may be null, as in refreshFolder
	 * and goToPath.
	 */
	public void onFolderClick(FolderViewHolder holder, TreeNode node) {
		if (fileBrowserMode == FILE_BROWSER_MODE_OPENFOLDER) {
			findViewById(R.id.btnSelectFm).setEnabled(true);
		}
		currentFileNode = null;
		currentFolderNode = node;
		getAdapterWrapper().adapter.currentFolderNode = currentFolderNode;
		collapseBrotherNode(node);
		// The node is rebuilt only when its current child display names differ from the disk
		// listing as this view shows it (folders only, hidden entries, whitelists), compared
		// folders first and then files, each newest first. If they match, the existing expansion
		// state is kept and no notify happens.
		TreeNode listing = newFolderNode(NodeUtils.getNodeName(node));
		addEntriesToNode(listing, NodeUtils.getPath(node));
		boolean toNotify = !NodeUtils.arraysMatch(
				NodeUtils.getFolderNodeChildDisplayNames(node),
				NodeUtils.getFolderNodeChildDisplayNames(listing), true);

		// With no clipboard node, paste is enabled exactly while clipboardFiles holds paths.
		if (enableClipboard && clipboardNode == null) {
			findViewById(R.id.btnPasteFm).setEnabled(clipboardFiles.size() > 0);
		}
		else if (enableClipboard && findViewById(R.id.linClipboardFm).getVisibility() == View.VISIBLE) {
			// Pasting a folder is disabled in its own parent, in itself and in its subfolders.
			if (NodeUtils.isFolder(clipboardNode) && isPasteRefusedHere()) {
				findViewById(R.id.btnPasteFm).setEnabled(false);
			}
			else {
				findViewById(R.id.btnPasteFm).setEnabled(true);
			}
		}

		// The folder is collapsed first so the adapter drops the old child rows. The children are
		// then replaced from disk and the folder expanded, so the new rows are added.
		if (toNotify) {
			if (node.isExpand()) {
				collapseNode(node);
			}
			removeChildren(node);
			addEntriesToNode(node, NodeUtils.getPath(node));
			expandNode(node);
			getAdapterWrapper().adapter.notifyDataSetChanged();
		}
		else {
			if (lastSelectedCount != 0) lastSelectedCount = 0;
		}
	}
	
	/**
	 * Removes from the end so the indexes still to be visited stay valid while children are
	 * removed. The lock on the child list excludes any code that locks the same list.
	 */
	public void removeChildren(TreeNode node) {
		if (node.isLeaf()) {
			return;
		}
		List<TreeNode> children = node.getChildList();
		synchronized (children) {
			for (int i = children.size() - 1; i >= 0; i--) {
				node.removeChild(children.get(i));
			}
		}
	}
	
	/**
	 * Builds the root node, the adapter and all row handlers once; later calls return the same
	 * wrapper until init or Refresh clears it. After the first layout it clicks the root row so
	 * the root gets listed, and then opens goToDir. recyclerView must already exist, since the
	 * post is made on it.
	 */
	public FileTreeAdapterWrapper getAdapterWrapper() {
		if (adapterWrapper != null) return adapterWrapper;
		rootNodes = new ArrayList<>();
		rootNodes.add(newFolderNode(root));
		currentFolderNode = rootNodes.get(0);
		adapterWrapper = new FileTreeAdapterWrapper(rootNodes, new FolderNodeBinder(this), new FileNodeBinder(this));
		adapterWrapper.adapter.currentFolderNode = currentFolderNode;
		adapterWrapper.folderBinder.addClickListener((holder, node) -> {
			// A folder click records the selection size and clears the file selection before
			// opening the folder.
			lastSelectedCount = selectedFiles.size();
			selectedFiles.clear();
			onFolderClick(holder, node);
		});
		adapterWrapper.fileBinder.addClickListener((holder, node) -> {
			String path = NodeUtils.getPath(node);
			findViewById(R.id.btnSelectFm).setEnabled(true);
			// Toggles the file in selectedFiles; see selectPath for how each mode treats a second
			// tap.
			selectPath(path);
		});
		// The menu button and a long press open the same menu.
		adapterWrapper.folderBinder.addMenuClickListener((holder, node) -> createDirectoryMenu(holder, node).show());
		adapterWrapper.folderBinder.addLongClickListener((holder, node) -> createDirectoryMenu(holder, node).show());
		adapterWrapper.fileBinder.addMenuClickListener((holder, node) -> createFileMenu(holder, node).show());
		adapterWrapper.fileBinder.addLongClickListener((holder, node) -> createFileMenu(holder, node).show());
		
		recyclerView.post(() -> {
			try {
				// Position 0 is the root row, and clicking its name label runs the folder click.
				// Any failure here, such as no holder yet at position 0, skips both the root
				// listing and goToDir.
				RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(0);
				vh.itemView.findViewById(R.id.tv_name).callOnClick();
				if (goToDir != null) {
					recyclerView.postDelayed(() -> {
						goToPath(goToDir);
					}, 100);
				}
			}
			catch (Throwable ex) {
				// Ignore
			}
		});
		
		adapterWrapper.adapter.setFileBrowser(this);
		return adapterWrapper;
	}
	
	public void goToPath(String path) {
		// Opens each folder from the root down to the path, which is left as the current folder.
		String[] parts = splitPathIntoParts(path);
		// Example: with root /sdcard, /sdcard/a/b splits into [/sdcard, a, b], and the loop opens
		// /sdcard, /sdcard/a and /sdcard/a/b in turn. Each folder click loads the children that
		// the next getNode lookup searches, and the loop stops at the first part whose node is not
		// in the tree.
		for (int i = 1; i <= parts.length; i++) {
			TreeNode node = getNode(StringUtils.join(takeFirst(parts, i), '/'));
			if (node == null) return;
			onFolderClick(null, node);
			expandNode(node);
		}
	}
	
	public void initGoToPath(String path) {
		path.startsWith("/");
	}
	
	protected void collapseBrotherNode(TreeNode node) {
		getAdapterWrapper().adapter.collapseBrotherNode(node);
	}
	
	protected void collapseNode(TreeNode node) {
		getAdapterWrapper().adapter.collapseNode(node);
	}
	
	protected void expandNode(TreeNode node) {
		getAdapterWrapper().adapter.expandNode(node);
	}
	
	/**
	 * Shows the node's path in the folder label and, when the node is not null, makes it the
	 * current folder.
	 */
	protected void showCurrentFolderPath(TreeNode node) {
		if (node != null) {
			currentFolderNode = node;
		}
		EditText box = findViewById(R.id.lblSelectedFolderFm);
		box.setText(NodeUtils.getPath(node));
		// Puts the cursor one character before the end of the path.
		box.setSelection(box.length() - 1);
	}
	
	/**
	 * With a custom folder menu only its titles appear. Otherwise new folder and new file are
	 * always offered. Rename and delete are offered only for folders that are not the root and not
	 * in undeletablePaths, copy only for non-root folders with the clipboard on, and select-all
	 * only in OPENMULTIFILE mode.
	 */
	public PopupMenu createDirectoryMenu(FolderViewHolder holder, TreeNode node) {
		PopupMenu popup = new PopupMenu(getContext(), holder.tvName);
		if (customFolderMenu != null && onCustomFolderMenu != null) {
			for (String s : customFolderMenu) {
				popup.getMenu().add(s);
			}
			popup.setOnMenuItemClickListener(x -> {
				onCustomFolderMenu.onClick(x, holder, node);
				return true;
			});
		}
		else {
			popup.getMenu().add(newFolderText);
			popup.getMenu().add(newFileText);
			if (!containsAny(undeletablePaths, NodeUtils.getPath(node)) && !rootNodes.contains(node)) {
				popup.getMenu().add(renameText);
				popup.getMenu().add(deleteFolderText);
			}
			if (enableClipboard && !rootNodes.contains(node)) {
				popup.getMenu().add(copyToClipboardText);
			}
			if (fileBrowserMode == FILE_BROWSER_MODE_OPENMULTIFILE) {
				popup.getMenu().add(selectAllFilesInDirText);
			}
			if (additionalFolderMenu != null && additionalFolderMenu.size() != 0) {
				for (String s : additionalFolderMenu) {
					popup.getMenu().add(s);
				}
			}
			// Clicks are routed by comparing titles in the order below; a title that matches none
			// goes to every additional folder listener.
			popup.setOnMenuItemClickListener(x -> {
				if (x.getTitle().equals(deleteFolderText)) {
					deleteDialog(NodeUtils.getPath(node), true);
				}
				else if (x.getTitle().equals(newFolderText)) {
					newFolderDialog(NodeUtils.getPath(node));
				}
				else if (x.getTitle().equals(newFileText)) {
					newFileDialog(NodeUtils.getPath(node), null);
				}
				else if (x.getTitle().equals(copyToClipboardText)) {
					setInternalClipboard(NodeUtils.getPath(node), node);
				}
				else if (x.getTitle().equals(selectAllFilesInDirText)) {
					openAllFilesInDirRecursevely(NodeUtils.getPath(node));
				}
				else if (x.getTitle().equals(renameText)) {
					renameDialog(NodeUtils.getPath(node), true);
				}
				else {
					if (additionalFolderMenuClickListener != null &&
							additionalFolderMenuClickListener.size() != 0) {
						for (OnAdditionalMenuItemClickListener l : additionalFolderMenuClickListener) {
							l.onMenuItemClick(x, node);
						}
					}
				}
				return true;
			});
		}
		return popup;
	}
	
	/**
	 * With a custom file menu only its titles appear. Otherwise rename and delete are offered
	 * unless the path is in undeletablePaths, copy when the clipboard is on, and select-all in
	 * OPENMULTIFILE mode, followed by the additional titles.
	 */
	public PopupMenu createFileMenu(FileViewHolder holder, TreeNode node) {
		PopupMenu popup = new PopupMenu(getContext(), holder.tvName);
		if (customFileMenu != null && onCustomFileMenu != null) {
			for (String s : customFileMenu) {
				popup.getMenu().add(s);
			}
			popup.setOnMenuItemClickListener(x -> {
				onCustomFileMenu.onClick(x, holder, node);
				return true;
			});
		}
		else {
			if (!containsAny(undeletablePaths, NodeUtils.getPath(node))) {
				popup.getMenu().add(renameText);
				popup.getMenu().add(deleteFileText);
			}
			if (enableClipboard) {
				popup.getMenu().add(copyToClipboardText);
			}
			if (fileBrowserMode == FILE_BROWSER_MODE_OPENMULTIFILE) {
				popup.getMenu().add(selectAllFilesInDirText);
			}
			if (additionalFileMenu != null && additionalFileMenu.size() != 0) {
				for (String s : additionalFileMenu) {
					popup.getMenu().add(s);
				}
			}
			popup.setOnMenuItemClickListener(x -> {
				if (x.getTitle().equals(deleteFileText)) {
					deleteDialog(NodeUtils.getPath(node), false);
				}
				else if (x.getTitle().equals(newFileText)) {
					newFileDialog(NodeUtils.getPath(node), null);
				}
				else if (x.getTitle().equals(copyToClipboardText)) {
					// With a selection, copy takes every selected path, whichever row was pressed;
					// otherwise it takes only this file.
					if (selectedFiles.size() != 0) {
						// The list overload appends to clipboardFiles, so the old paths are
						// cleared first.
						clipboardFiles.clear();
						setInternalClipboard(selectedFiles);
					}
					else {
						setInternalClipboard(NodeUtils.getPath(node), node);
					}
				}
				else if (x.getTitle().equals(selectAllFilesInDirText)) {
					openAllFilesInDirRecursevely(NodeUtils.getPath(node));
				}
				else if (x.getTitle().equals(renameText)) {
					renameDialog(NodeUtils.getPath(node), false);
				}
				else {
					if (additionalFileMenuClickListener != null &&
							additionalFileMenuClickListener.size() != 0) {
						for (OnAdditionalMenuItemClickListener l : additionalFileMenuClickListener) {
							l.onMenuItemClick(x,node);
						}
					}
				}
				return true;
			});
		}
		return popup;
	}
	
	/**
	 * Depth-first walk that adds the absolute paths of files whose extension passes the whitelist.
	 * Hidden entries and the name whitelist are not applied here, unlike in the tree listing. A
	 * folder whose listing is null is skipped.
	 */
	public void getAllFilesInDirectory(String root, ArrayList<String> files) {
		File f = new File(root);
		File[] entries = f.listFiles();
		if (entries == null) {
			return;
		}
		for (File entry : entries) {
			if (entry.isFile()) {
				if (extensionsIsWhitelisted(entry.getAbsolutePath())) {
					files.add(entry.getAbsolutePath());
				}
			} else if (entry.isDirectory()) {
				getAllFilesInDirectory(entry.getAbsolutePath(), files);
			}
		}
	}
	
	/**
	 * Replaces the selection with every file found under root, makes that folder current so
	 * getCurrentFolder reports it, and exits with RESULT_OK at once.
	 */
	public void openAllFilesInDirRecursevely(String root) {
		ArrayList<String> files = new ArrayList<>();
		getAllFilesInDirectory(root, files);
		selectedFiles.clear();
		for (String path : files) {
			selectedFiles.add(path);
		}
		currentFolderNode = getNode(root);
		exit(RESULT_OK);
	}
	
	public void deleteFolder(String path) throws IOException {
		// Recursive delete through commons-io, which throws IOException when something cannot be
		// removed.
		FileUtils.deleteDirectory(new File(path));
	}
	
	public void deleteFile(String path) {
		// File.delete removes a single file or an empty folder.
		new File(path).delete();
	}
	
	/**
	 * Copies in 16 KB chunks and overwrites any existing destination. Source and destination are
	 * compared after canonicalization, so /a/x and /a/./x count as the same file.
	 */
	public void copyFile(String source, String dest) throws IOException {
		// Opening the destination truncates it, so a file is never copied onto itself.
		if (new File(source).getCanonicalPath().equals(new File(dest).getCanonicalPath())) {
			throw new IOException("'" + dest + "' " + alreadyExistsText);
		}
		try (FileInputStream fis = new FileInputStream(source)) {
			try (FileOutputStream fos = new FileOutputStream(dest, false)) {
				byte[] buf = new byte[16384]; //16kb buffer
				int i;
				while ((i = fis.read(buf, 0, buf.length)) > 0) {
					fos.write(buf, 0, i);
				}
			}
		}
	}
	
	/**
	 * Recreates source under dest recursively. Each entry's destination is its absolute path with
	 * source's length cut off, joined to dest; so source must be given in the same absolute form
	 * that File.getAbsolutePath returns. For example, copying /a to /b sends /a/c under /b as c.
	 */
	public void copyFolder(String source, String dest) throws IOException {
		File folder = new File(dest);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		File[] entries = new File(source).listFiles();
		if (entries == null) {
			return;
		}
		for (File entry : entries) {
			String newDest = entry.getAbsolutePath();
			newDest = newDest.substring(source.length());
			newDest = StringUtils.joinWith("/", dest, newDest);
			if (entry.isDirectory()) {
				copyFolder(entry.getAbsolutePath(), newDest);
			}
			else {
				copyFile(entry.getAbsolutePath(), newDest);
			}
		}
	}
	
	/**
	 * Renames through File.renameTo and throws with both paths when it returns false. A
	 * destination with no dot anywhere gets the default extension, and a missing leading slash is
	 * added.
	 */
	public void moveFile(String source, String dest) throws IOException {
		if (defaultFileExtensionIfNoneIsSpecified != null && !dest.contains(".")) {
			String ext = last(StringUtils.split(defaultFileExtensionIfNoneIsSpecified, '.'));
			dest += "." + ext;
		}
		if (!dest.startsWith("/")) {
			dest = "/" + dest;
		}
		if (!new File(source).renameTo(new File(dest))) {
			throw new IOException("'" + source + "' -> '" + dest + "'");
		}
	}
	
	/**
	 * A missing leading slash is added. commons-io moveDirectory throws if the destination already
	 * exists.
	 */
	public void moveFolder(String source, String dest) throws IOException {
		if (!dest.startsWith("/")) {
			dest = "/" + dest;
		}
		FileUtils.moveDirectory(new File(source), new File(dest));
	}
	
	/**
	 * Returns true only when a new empty file was made; e.g. "/d/notes" with default ".txt"
	 * becomes "/d/notes.txt". An existing path or an IOException shows a toast and returns false.
	 */
	public boolean createFile(String path) {
		if (defaultFileExtensionIfNoneIsSpecified != null && !path.contains(".")) {
			String ext = last(StringUtils.split(defaultFileExtensionIfNoneIsSpecified, '.'));
			path += "." + ext;
		}
		if (!path.startsWith("/")) {
			path = "/" + path;
		}
		File f = new File(path);
		if (f.exists()) {
			ToastCompat.makeText(getContext(), "'" + path + "' " + alreadyExistsText,
					Toast.LENGTH_LONG).show();
			return false;
		}
		try {
			return f.createNewFile();
		} catch (IOException e) {
			ToastCompat.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
			return false;
		}
	}
	
	/**
	 * Makes only one level with mkdir, so the parent must already exist; a false result from mkdir
	 * is returned with no toast.
	 */
	public boolean createFolder(String path) {
		if (!path.startsWith("/")) {
			path = "/" + path;
		}
		File f = new File(path);
		if (f.exists()) {
			ToastCompat.makeText(getContext(), "'" + path + "' " + alreadyExistsText,
					Toast.LENGTH_LONG).show();
			return false;
		}
		return f.mkdir();
	}
	
	/**
	 * A null or empty value hides the clipboard. Paste is disabled when the current folder holds
	 * the copied item or lies inside it.
	 */
	public void setInternalClipboard(String value, TreeNode clipboardTreeNode) {
		clipboard = value;
		// clipboardFiles is left as it is, and pasteFromClipboard pastes those first whenever the
		// list is not empty.
		clipboardNode = clipboardTreeNode;
		if (value == null || value.isEmpty()) {
			hideClipboard();
		}
		else {
			((TextView) findViewById(R.id.lblPasteItemFm)).setText(
					NodeUtils.getNodeDisplay(clipboardNode));
			showClipboard();
			if (isPasteRefusedHere()) {
				findViewById(R.id.btnPasteFm).setEnabled(false);
			}
			else {
				findViewById(R.id.btnPasteFm).setEnabled(true);
			}
		}
	}
	
	/**
	 * True when the current folder holds the clipboard item or lies inside it. For example,
	 * clipboard /a/b is refused in /a, /a/b and /a/b/c, and allowed in /.
	 */
	private boolean isPasteRefusedHere() {
		// The trailing slashes keep /a/bc from counting as inside /a/b.
		return clipboardNode.getParent() == currentFolderNode ||
				(NodeUtils.getPath(currentFolderNode) + "/").startsWith(NodeUtils.getPath(clipboardNode) + "/");
	}
	
	/**
	 * Appends the paths to clipboardFiles and labels the row with the count, e.g. "3 files". Paste
	 * starts disabled when the first path starts with the current folder's path, as when the files
	 * were picked in that folder or below it.
	 */
	public void setInternalClipboard(List<String> paths) {
		if (paths == null || paths.isEmpty()) {
			hideClipboard();
		}
		else {
			clipboardNode = getNode(paths.get(0));
			((TextView) findViewById(R.id.lblPasteItemFm)).setText(
					paths.size() + " files");
			showClipboard();
			if (NodeUtils.getPath(clipboardNode).startsWith(NodeUtils.getPath(currentFolderNode))) {
				findViewById(R.id.btnPasteFm).setEnabled(false);
			}
			else {
				findViewById(R.id.btnPasteFm).setEnabled(true);
			}
			for (String s : paths) {
				clipboardFiles.add(s);
			}
		}
	}
	
	public TreeNode getInternalClipboardNode() {
		return clipboardNode;
	}
	
	public String getInternalClipboard() {
		return clipboard;
	}
	
	public boolean isClipboardVisible() {
		// Reads the shared clipboard-and-selector container, not the clipboard row itself.
		return findViewById(R.id.linFileTreeClipboardAndSelector).getVisibility() == View.VISIBLE;
	}
	
	public boolean isClipboardCutMode() {
		return ((CheckBox) findViewById(R.id.chkCutModeFm)).isChecked();
	}
	
	public void addClipboardVisibilityChangeListener(Runnable listener) {
		if (listener != null) {
			clipboardVisibilityChangeListeners.add(listener);
		}
	}
	
	public void removeClipboardVisibilityChangeListener(Runnable listener) {
		if (listener != null) {
			clipboardVisibilityChangeListeners.remove(listener);
		}
	}
	
	/**
	 * Shows the clipboard row in place of the selector bar, resets cut mode to copy and leaves
	 * room at the bottom.
	 */
	public void showClipboard() {
		findViewById(R.id.linFileTreeClipboardAndSelector).setVisibility(VISIBLE);
		((RelativeLayout.LayoutParams) findViewById(R.id.linFileTreeViewContainer).getLayoutParams())
				.setMargins(0, (int) spToPixels(15), 0,
						(int) dpToPixels(getDpDimen(R.dimen.abc_action_button_min_height_material)));
		findViewById(R.id.linClipboardFm).setVisibility(VISIBLE);
		findViewById(R.id.linSelectorFm).setVisibility(GONE);
		((CheckBox) findViewById(R.id.chkCutModeFm)).setChecked(false);
		for (Runnable r : clipboardVisibilityChangeListeners) {
			r.run();
		}
	}
	
	/**
	 * Hides the container, drops the bottom margin and, in a picking mode, marks the selector bar
	 * visible again.
	 */
	public void hideClipboard() {
		findViewById(R.id.linFileTreeClipboardAndSelector).setVisibility(GONE);
		((RelativeLayout.LayoutParams) findViewById(R.id.linFileTreeViewContainer).getLayoutParams())
				.setMargins(0, (int) spToPixels(15), 0, 0);
		findViewById(R.id.linClipboardFm).setVisibility(GONE);

		if (fileBrowserMode != FILE_BROWSER_MODE_NONE) {
			findViewById(R.id.linSelectorFm).setVisibility(VISIBLE);
		}
		for (Runnable r : clipboardVisibilityChangeListeners) {
			r.run();
		}
	}
	
	/**
	 * Returns the old extension with its dot, e.g. "a.tar.gz" gives ".gz"; for a dotless name it
	 * returns the configured default, which may be null.
	 */
	private String getDefaultExtension(String path) {
		path = new File(path).getName();
		if (!path.contains("."))
			return defaultFileExtensionIfNoneIsSpecified;
		String[] parts = path.split("\\.");
		return "." + last(parts);
	}
	
	public void renameDialog(String path, boolean isFolder) {
		renameDialog(path, isFolder, null);
	}
	
	/**
	 * For a file the name without its extension is preselected, for a folder the whole name. For a
	 * dotless file name lastIndexOf gives -1, setSelection throws, and the catch selects all but
	 * the last character. onClosed receives the new path once it was computed, or null when the
	 * dialog was cancelled.
	 */
	public void renameDialog(String path, boolean isFolder, StringCallbackRunnable onClosed) {
		EditText nameBox = new EditText(getContext());
		String name = last(StringUtils.split(path.replace('\\', '/'), '/'));
		nameBox.setText(name);
		nameBox.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		nameBox.post(() -> {
			try {
				nameBox.setSelection(0, isFolder ? (name.length()) : (name.lastIndexOf('.')));
			}
			catch (Throwable ex) {
				if (name != null) {
					nameBox.setSelection(0, name.length() - 1);
				}
			}
		});
		String[] selectedItem = new String[1];
		newDialog(renameText).setView(nameBox).setPositiveButton(yesText, (dialog, which) -> {
					try {
						// StringUtils.split drops empty segments, so "/x/a.txt" renamed to "b.txt"
						// joins as "x/b.txt", and moveFile or moveFolder adds the leading slash
						// back.
						String[] pathArr = StringUtils.split(path, '/');
						pathArr = ArrayUtils.remove(pathArr, pathArr.length - 1);
						String newName = nameBox.getText().toString().trim();
						if (!isFolder) {
							if (!newName.contains(".")) {
								// A file renamed without a dot keeps its old extension. For
								// example, "/x/a.txt" renamed to "b" becomes "b.txt". If the old
								// name had no dot, the configured default is used, if any.
								newName += StringUtils.defaultString(getDefaultExtension(path));
							}
						}
						pathArr = ArrayUtils.add(pathArr, newName);
						selectedItem[0] = StringUtils.join(pathArr, '/');
						if (isFolder) {
							moveFolder(path, selectedItem[0]);
						} else {
							moveFile(path, selectedItem[0]);
						}
						// The node keeps its place in the tree; only its name and display text
						// change.
						renameNode(getNode(path), newName);
						raiseFileSystemChangeEvent(path, selectedItem[0],
								isFolder ? FileSystemChange.MOVE_FOLDER : FileSystemChange.MOVE_FILE);
					}
					catch (Throwable ex) {
						ToastCompat.makeText(getContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
					}
		}).setNeutralButton(cancelText, (dialog, which) -> {
			
		}).setOnDismissListener(dialog -> {
			// Hiding the keyboard is posted so it runs after the dialog is gone.
			this.post(() -> {
				hideKeyboard(this);
			});
			if (onClosed != null) onClosed.run(selectedItem[0]);
		}).show();
		showKeyboard(nameBox);
	}
	
	public void deleteDialog(String path, boolean isFolder) {
		deleteDialog(path, isFolder, null);
	}
	
	/**
	 * After confirmation the delete runs on a new thread behind a progress dialog. The node is
	 * removed and the progress dialog hidden on the UI thread, while the change event fires from
	 * the worker thread. onClosed runs when the confirmation dialog is dismissed, which can be
	 * before the delete finishes.
	 */
	public void deleteDialog(String path, boolean isFolder, Runnable onClosed) {
		newDialog(deleteText + "?").setMessage(deleteText + " '" + path + "'?").setPositiveButton(yesText, (dialog, which) -> {
			try {
				showIndefiniteProgressDialog("Deleting '" + path + "'");
				new Thread(() -> {
					try {
						if (isFolder) {
							deleteFolder(path);
						} else {
							deleteFile(path);
						}
						this.post(() -> {
							removeNode(getNode(path));
							hideProgressDialog();
						});
						raiseFileSystemChangeEvent(path, null,
								isFolder ? FileSystemChange.DELETE_FOLDER : FileSystemChange.DELETE_FILE);
					} catch (Throwable e) {
						ToastCompat.show(getContext(), e.getMessage(), Toast.LENGTH_LONG);
						post(() -> hideProgressDialog());
					}
				}).start();
			} catch (Throwable ex) {
				ToastCompat.makeText(getContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
			}
		}).setNeutralButton(cancelText, (dialog, which) -> {

		}).setOnDismissListener(dialog -> {
			hideKeyboard(this);
			if (onClosed != null) onClosed.run();
		}).show();
	}
	
	public void newFolderDialog(String path) {
		newFolderDialog(path, null);
	}
	
	/**
	 * The folder is made directly under path with the trimmed name. The node is added and
	 * NEW_FOLDER raised only when createFolder succeeds. onDismissed gets the path that was tried,
	 * even if creation failed, or null when cancelled.
	 */
	public void newFolderDialog(String path, StringCallbackRunnable onDismissed) {
		EditText nameBox = new EditText(getContext());
		nameBox.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		String[] selectedItem = new String[1];
		newDialog(newFolderText).setView(nameBox).setPositiveButton(newFolderText, (dialog, which) ->{
				String name = nameBox.getText().toString().trim();
				selectedItem[0] = path + "/" + name;
				if (createFolder(selectedItem[0])) {
					addNode(getNode(path), name, true);
					raiseFileSystemChangeEvent(null, path + "/" + name, FileSystemChange.NEW_FOLDER);
				}
		}).setNeutralButton(cancelText, (dialog, which) -> {
			// The dismiss listener reports the close.
		}).setOnDismissListener(dialog -> {
			this.post(() -> {
				hideKeyboard(this);
			});
			if (onDismissed != null) onDismissed.run(selectedItem[0]);
		}).show();
		showKeyboard(nameBox);
	}
	
	public void newFileDialog(String path, String name) {
		newFileDialog(path, name, null);
	}
	
	/**
	 * Builds a scrolling form with the name box, a holder for the chosen type's extra fields, and
	 * one radio button per entry of newFileTextAndExtensionsCollection. With radio buttons, the
	 * chosen entry's extension is appended and its callback runs. Without them, the default
	 * extension is added to a dotless name and NEW_FILE is raised. onCreated gets the created
	 * path, or null.
	 */
	public void newFileDialog(String path, String name, StringCallbackRunnable onCreated) {
		LinearLayout linearLayout  = new LinearLayout(getContext());
		LinearLayout linCustomParamHolder = new LinearLayout(getContext());
		linearLayout.setOrientation(VERTICAL);
		linCustomParamHolder.setOrientation(VERTICAL);
		ScrollView scrollView = new ScrollView(getContext());
		scrollView.addView(linearLayout);
		TextView nameTextView = new TextView(getContext());
		nameTextView.setText(nameText);
		EditText nameBox = new EditText(getContext());
		linearLayout.addView(nameTextView);
		linearLayout.addView(nameBox);
		RadioGroup newFileCustomizerGroup = getCustomFileExtensionRadios();
		linearLayout.addView(linCustomParamHolder);
		linearLayout.addView(newFileCustomizerGroup);
		
		if (newFileCustomizerGroup.getChildCount() != 0) {
			newFileCustomizerGroup.setOnCheckedChangeListener((RadioGroup group, int checkedId) -> {
				linCustomParamHolder.removeAllViews();
				// A radio's index equals its entry's position in the collection, since the group
				// was built from that list in order.
				for (int i = 0; i < group.getChildCount(); i++) {
					RadioButton btn = (RadioButton) group.getChildAt(i);
					if (btn.isChecked()) {
						View view = newFileTextAndExtensionsCollection.get(i).getAdditionalCustomFields();
						if (view != null) {
							// The extra view may still sit in an earlier dialog's holder, so it is
							// detached first; the catch covers a view with no parent.
							try {
								((ViewGroup) view.getParent()).removeView(view);
							}
							catch (Throwable ex) {
								
							}
							linCustomParamHolder.addView(view,
									new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
											ViewGroup.LayoutParams.WRAP_CONTENT));
						}
						break;
					}
				}
			});
			// The first entry marked selected is checked and its fields shown; when none is
			// marked, the first radio is checked.
			int selectedIndex = -1;
			for (int i = 0; i < newFileTextAndExtensionsCollection.size(); i++) {
				if (newFileTextAndExtensionsCollection.get(i).getSelected()) {
					selectedIndex = i;
					newFileCustomizerGroup.check(newFileCustomizerGroup.getChildAt(i).getId());
					View view = newFileTextAndExtensionsCollection.get(i).getAdditionalCustomFields();
					if (view != null) {
						try {
							((ViewGroup) view.getParent()).removeView(view);
						}
						catch (Throwable ignored) {
						}
						linCustomParamHolder.addView(view,
								new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
										ViewGroup.LayoutParams.WRAP_CONTENT));
					}
					break;
				}
			}
			if (selectedIndex == -1) {
				newFileCustomizerGroup.check(newFileCustomizerGroup.getChildAt(0).getId());
			}
		}
		
		nameBox.setInputType(fileDialogEditTextsInputType);
		// A preset name is filled in with the cursor placed at its start.
		if(name != null && !name.isEmpty()){
			nameBox.setText(name);
			nameBox.setSelection(0);
		}
		
		String[] selectedItem = new String[1];
		newDialog(newFileText).setView(scrollView).setPositiveButton(newFileText, (dialog, which) -> {
				String fileName = nameBox.getText().toString().trim();
				if (newFileCustomizerGroup.getChildCount() != 0) {
					int index = 0;
					for (int i = 0; i < newFileCustomizerGroup.getChildCount(); i++) {
						RadioButton btn = (RadioButton) newFileCustomizerGroup.getChildAt(i);
						if (btn.isChecked()) {
							index = i;
							break;
						}
					}
					FileCreationInfo fileTextAndExtension = newFileTextAndExtensionsCollection.get(index);
					// Example: with extension ".md", "notes" becomes "notes.md", while "notes.md"
					// is kept as typed.
					if (!fileName.endsWith(fileTextAndExtension.getExtension())) {
						fileName += fileTextAndExtension.getExtension();
					}
					if (createFile(path + "/" + fileName)) {
						selectedItem[0] = path + "/" + fileName;
						addNode(getNode(path), fileName, false);
						if (fileTextAndExtension.getCallback() != null) {
							fileTextAndExtension.getCallback().run(selectedItem[0]);
						}
						// Only when nothing is selected yet, in a picking mode, the new file is
						// selected after 65 ms, once addNode's posted re-expand has had a chance
						// to run.
						if (selectedFiles.size() == 0 &&
								(fileBrowserMode == FILE_BROWSER_MODE_OPENFILE
										|| fileBrowserMode == FILE_BROWSER_MODE_OPENMULTIFILE
										|| fileBrowserMode == FILE_BROWSER_MODE_SAVEFILE)) {
							String fname = fileName;
							recyclerView.postDelayed(() -> {
								selectPath(path + "/" + fname);
							}, 65);
						}
					}
					return;
				}
				if (defaultFileExtensionIfNoneIsSpecified != null && !fileName.contains(".")) {
					fileName += defaultFileExtensionIfNoneIsSpecified;
				}
				if (createFile(path + "/" + fileName)) {
					selectedItem[0] = path + "/" + fileName;
					addNode(getNode(path), fileName, false);
					raiseFileSystemChangeEvent(null, path + "/" + fileName, FileSystemChange.NEW_FILE);
				}
		}).setNeutralButton(cancelText, (dialog, which) -> {
			// The dismiss listener reports the close.
		}).setOnDismissListener(dialog -> {
			this.post(() -> {
				hideKeyboard(this);
			});
			if (onCreated != null) onCreated.run(selectedItem[0]);
		}).show();
		
		showKeyboard(nameBox);
	}
	
	/**
	 * The buttons get no explicit ids; RadioGroup assigns generated ids as they are added, and
	 * check() then uses those.
	 */
	private RadioGroup getCustomFileExtensionRadios() {
		RadioGroup group = new RadioGroup(getContext());
		group.setOrientation(VERTICAL);
		for (FileCreationInfo fileTextAndExtension : newFileTextAndExtensionsCollection) {
			RadioButton button = new RadioButton(getContext());
			button.setText(fileTextAndExtension.getText());
			group.addView(button);
		}
		return group;
	}
	
	/**
	 * Non-cancelable dialog with an indeterminate horizontal bar. It replaces progressDialog
	 * without closing an earlier one.
	 */
	public void showIndefiniteProgressDialog(String title) {
		AlertDialog.Builder builder = newDialog(title);
		builder.setCancelable(false);
		ProgressBar bar = new ProgressBar(getContext(), null,
				android.R.attr.progressBarStyleHorizontal);
		bar.setIndeterminate(true);
		builder.setView(bar);
		progressDialog = builder.create();
		progressDialog.show();
	}
	
	public void hideProgressDialog() {
		if (progressDialog != null) {
			try {
				// Dismissed, since a new dialog is created on each show.
				progressDialog.dismiss();
			}
			catch (Throwable ex) {
				// Ignore
			}
		}
	}
	
	public AlertDialog.Builder newDialog(String title) {
		// Builder with the view's context and the given title; callers add buttons and show it.
		return new AlertDialog.Builder(getContext()).setTitle(title);
	}
	
	public String[] getFiles(String path) {
		// Folder names come first, then file names, each group newest first by last-modified time.
		String[] folders = getFoldersOnly(path);
		String[] files = getFilesOnly(path);
		return ArrayUtils.addAll(folders, files);
	}
	
	public String[] getFilesOnly(String path) {
		// listFiles returns null for an unreadable or missing folder, which gives an empty array
		// here.
		File[] files = new File(path).listFiles(pathname -> pathname.isFile() && (showHidden || !pathname.isHidden()));
		if (files == null || files.length == 0) return new String[0];
		Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
		return convertFromFilesArrayToName(files);
	}
	
	public String[] getFoldersOnly(String path) {
		File[] files = new File(path).listFiles(pathname -> pathname.isDirectory() && (showHidden || !pathname.isHidden()));
		if (files == null || files.length == 0) return new String[0];
		Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
		return convertFromFilesArrayToName(files);
	}
	
	/**
	 * Keeps the text after the last slash, once backslashes are turned into slashes; e.g.
	 * "a\\b/c.txt" gives "c.txt". A path made only of slashes gives null.
	 */
	public String[] convertFromFilesArrayToName(String[] files) {
		String[] ret = new String[files.length];
		for (int i = 0; i < files.length; i++) {
			String s = files[i].replace('\\', '/');
			ret[i] = last(StringUtils.split(s, '/'));
		}
		return ret;
	}
	
	public String[] convertFromFilesArrayToName(File[] files) {
		String[] ret = new String[files.length];
		for (int i = 0; i < files.length; i++) {
			ret[i] = files[i].getName();
		}
		return ret;
	}
	
	public void notifyDataSetChanged() {
		getAdapterWrapper().adapter.refresh();
	}
	
	/**
	 * Adds folder children first, then file children, skipping names already present by name or
	 * display. A filled node therefore gains only new entries and keeps entries that no longer
	 * exist on disk. Folders must pass the name whitelist; files pass on either their name or
	 * their extension.
	 */
	public void addEntriesToNode(TreeNode node, String path) {
		String[] files = getFilesOnly(path);
		String[] folders = getFoldersOnly(path);
		if (folders != null) {
			for (String folder : folders) {
				if (pathIsWhitelisted(folder) && !NodeUtils.containsNameOrDisplay(
						node.getChildList(), folder)) {
					node.addChild(newFolderNode(folder));
				}
			}
		}
		if (!showFoldersOnly && files != null) {
			for (String file : files) {
				if ((pathIsWhitelisted(file) || extensionsIsWhitelisted(file)) &&
						!NodeUtils.containsNameOrDisplay(node.getChildList(), file)) {
					node.addChild(newFileNode(file));
				}
			}
		}
	}
	
	public String last(String[] obj) {
		// Null for a null or empty array.
		if (obj == null || obj.length == 0) return null;
		return obj[obj.length - 1];
	}
	
	public String[] takeFirst(String[] obj, int amount) {
		// amount must not exceed the array's length.
		String[] ret = new String[amount];
		for (int i = 0; i < amount; i++) {
			ret[i] = obj[i];
		}
		return ret;
	}
	
	/**
	 * The root text is removed from the front of the path and the rest split on slashes, dropping
	 * empty pieces; e.g. root /sdcard and path /sdcard/a//b give [/sdcard, a, b].
	 */
	public String[] splitPathIntoParts(String path) {
		if (path.equals(root)) {
			return new String[]{root};
		}
		String[] parts = StringUtils.split(StringUtils.removeStart(path, root), '/');
		return ArrayUtils.insert(0, parts, new String[]{root});
	}
	
	/**
	 * In OPENFILE and SAVEFILE modes the selection is emptied before the test, so a second tap
	 * keeps the file selected. In other modes a second tap deselects it. The name box shows the
	 * joined names, and any exception is swallowed.
	 */
	public void selectPath(String path) {
		try {
			TreeNode node = getNode(path);
			if (fileBrowserMode == FILE_BROWSER_MODE_OPENFILE ||
					fileBrowserMode == FILE_BROWSER_MODE_SAVEFILE) {
				selectedFiles.clear();
			}
			TextView nameBox = findViewById(R.id.lblSelectedFm);
			if (containsAny(selectedFiles, path)) {
				selectedFiles.remove(path);
				currentFileNode = null;
				currentFolderNode = node.getParent();
				nameBox.setText(getSelectedFileNames());
				recyclerView.getAdapter().notifyDataSetChanged();
				return;
			}
			selectedFiles.add(path);
			nameBox.setEnabled(true);
			nameBox.setText(getSelectedFileNames());
			currentFileNode = node;
			currentFolderNode = node.getParent();
			showCurrentFolderPath(currentFolderNode);
			recyclerView.getAdapter().notifyDataSetChanged();
		}
		catch (Throwable ex) {
		}
	}
	
	/**
	 * Example: [/x/a.txt, /y/b.txt] gives "a.txt, b.txt".
	 */
	private String getSelectedFileNames() {
		StringBuilder ret = new StringBuilder();
		for (int i = 0; i < selectedFiles.size(); i++) {
			ret.append(last(selectedFiles.get(i).split("/")));
			if (i < selectedFiles.size() - 1 && selectedFiles.size() > 1) {
				ret.append(", ");
			}
		}
		return ret.toString();
	}
	
	/**
	 * Breadth-first search over the nodes already in the tree, matching the whole path ignoring
	 * case. Returns null for a path whose folders have not been loaded yet.
	 */
	public TreeNode getNode(String path) {
		ArrayList<TreeNode> nodes = new ArrayList<>();
		nodes.add(rootNodes.get(0));
		for (int i = 0; i < nodes.size(); i++) {
			if (path.equalsIgnoreCase(NodeUtils.getPath(nodes.get(i)))) {
				return nodes.get(i);
			}
			for (int a = 0; a < nodes.get(i).getChildList().size(); a++) {
				nodes.add((TreeNode) nodes.get(i).getChildList().get(a));
			}
		}
		return null;
	}
	
	/**
	 * Detaches the node from its parent's child list; any failure is ignored.
	 */
	public final void removeNode(TreeNode node) {
		try {
			node.getParent().getChildList().remove(node);
			// Rebuilding the rows from the tree also takes out those of the node's children.
			getAdapterWrapper().adapter.refresh();
		}
		catch (Throwable ex) {
		}
	}
	
	/**
	 * Works for any node whose content is a NameLayoutType; only the name and display held in
	 * memory change.
	 */
	public final void renameNode(TreeNode node, String name, String display) {
		((NameLayoutType) node.getContent()).name = name;
		((NameLayoutType) node.getContent()).display = display;
		getAdapterWrapper().adapter.notifyDataSetChanged();
	}
	
	public final void renameNode(TreeNode node, String name) {
		renameNode(node, name, name);
	}
	
	/**
	 * Does nothing when parent already has a child of that name. After adding, the parent is
	 * collapsed and re-expanded over two posted steps so the adapter rebuilds its rows with the
	 * new child.
	 */
	public final void addNode(TreeNode parent, String name, boolean isFolder) {
		if (NodeUtils.containsName(parent.getChildList(), name)) return;
		if (isFolder) {
			parent.prependFolderChild(newFolderNode(name));
		}
		else {
			parent.prependFileChild(newFileNode(name));
		}
		getAdapterWrapper().adapter.notifyDataSetChanged();
		recyclerView.post(() -> {
			if (parent.isExpand()) {
				collapseNode(parent);
			}
			recyclerView.post(() -> {
				expandNode(parent);
			});
		});
	}
	
	public RecyclerView getRecyclerView() {
		return recyclerView;
	}
	
	public boolean pathIsSelected(String path) {
		// Exact, case-sensitive match against the picked paths.
		return containsAny(selectedFiles, path);
	}
	
	/**
	 * In OPENFOLDER mode returns the current folder, or root when there is none. Otherwise returns
	 * the path picked last, or an empty string.
	 */
	public String getLastSelectedPath() {
		if (fileBrowserMode == FILE_BROWSER_MODE_OPENFOLDER) {
			return currentFolderNode == null ? root : NodeUtils.getPath(currentFolderNode);
		}
		if (selectedFiles.size() == 0) return "";
		return selectedFiles.get(selectedFiles.size() - 1);
	}
	
	public String getCurrentFolder() {
		return currentFolderNode == null ? root : NodeUtils.getPath(currentFolderNode);
	}
	
	public boolean extensionsIsWhitelisted(String path) {
		if (whiteListedExtensions == null || whiteListedExtensions.size() == 0) return true;
		// Example: "/x/a.txt" yields "txt", and ".txt" ends with it, so it passes; "a.TXT" does
		// not, because the test is case-sensitive.
		String[] parts = StringUtils.split(path, '.');
		return anyEndsWith(whiteListedExtensions, last(parts));
	}
	
	public boolean pathIsWhitelisted(String path) {
		// Bare names are compared ignoring case; an empty whitelist accepts everything.
		if (whiteListedPaths == null || whiteListedPaths.size() == 0) return true;
		return containsIgnoreCase(whiteListedPaths, path);
	}
	
	public boolean containsIgnoreCase(List<String> array, String element) {
		if (array == null) return false;
		for (String s : array) {
			if (s.equalsIgnoreCase(element)) return true;
		}
		return false;
	}
	
	public boolean containsAny(Object[] arr, Object obj) {
		// Tests with equals; a null array gives false.
		if (arr == null) return false;
		for (Object s : arr) {
			if (s.equals(obj)) return true;
		}
		return false;
	}
	
	public boolean containsAny(Collection arr, Object obj) {
		if (arr == null) return false;
		for (Object s : arr) {
			if (s.equals(obj)) return true;
		}
		return false;
	}
	
	public boolean anyEndsWith(Collection<String> strings, String arg) {
		if (strings == null) return false;
		for (String s : strings) {
			if (s.endsWith(arg)) return true;
		}
		return false;
	}
	
	/**
	 * Discards the tree and adapter and attaches a newly built one, so recyclerView must already
	 * exist from init.
	 */
	public void Refresh() {
		adapterWrapper = null;
		recyclerView.setAdapter(getAdapterWrapper().adapter);
	}
	
	/**
	 * The given text becomes the node's name: callers pass the full path for the root and bare
	 * names for children.
	 */
	public TreeNode newFolderNode(String path) {
		FolderViewHolder.Folder folder = new FolderViewHolder.Folder(path);
		if (enableMenu) {
			folder.menuDrawableResource = R.drawable.abc_ic_menu_overflow_material;
		}
		return new TreeNode<>(folder);
	}
	
	public TreeNode newFileNode(String path) {
		FileViewHolder.File file = new FileViewHolder.File(path);
		if (enableMenu) {
			file.menuDrawableResource = R.drawable.abc_ic_menu_overflow_material;
		}
		return new TreeNode<>(file);
	}
	
	/**
	 * Calls every ExitListener in order; the view itself stays unchanged.
	 */
	public void exit(int result) {
		if (exitListeners != null) {
			for (ExitListener l : exitListeners) {
				l.onExit(result);
			}
		}
	}
	
	public void addFileSystemChangeListener(FileSystemChangeListener listener) {
		if (listener != null) {
			fileSystemChangeListeners.add(listener);
		}
	}
	
	public void removeFileSystemChangeListener(FileSystemChangeListener listener) {
		if (listener != null) {
			fileSystemChangeListeners.remove(listener);
		}
	}
	
	public void addOnSelectedListener(ExitListener listener) {
		if (listener != null) {
			exitListeners.add(listener);
		}
	}
	
	public void removeOnSelectedListener(ExitListener listener) {
		if (listener != null) {
			exitListeners.remove(listener);
		}
	}
	
	/**
	 * The change is one of the FileSystemChange codes; a move also stands for a rename. Source is
	 * null for creations and destination is null for deletions.
	 */
	public void raiseFileSystemChangeEvent(String source, String destination, int change) {
		// Listeners run on the calling thread, which for paste and delete is a worker thread.
		for (FileSystemChangeListener l : fileSystemChangeListeners) {
			l.onFileSystemChange(source, destination, change);
		}
	}
	
	/**
	 * Focus is requested at once, and the soft keyboard is shown from a posted call.
	 */
	public void showKeyboard(View editText) {
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		editText.post(() -> {
			imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
		});
	}
	
	/**
	 * Uses the given view's window token; callers pass this view.
	 */
	public void hideKeyboard(View editText) {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
}
