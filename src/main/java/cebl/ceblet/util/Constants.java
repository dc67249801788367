package cebl.ceblet.util;

public interface Constants {
    //  these used for init, but not post init. Therefore same attribute used for CEBL dynamic property file
    // as used for static!
    String PRIMARY_RESULT_STORE_PROPERTY = "PrimaryResultStore";
    String PRIMARY_RESULT_STORE_DEFAULT_VALUE  = "./default.store";
    String SECONDARY_RESULT_STORE_PROPERTY  = "SecondaryResultStore";
    String PRIMARY_PACKAGE_PROPERTY = "PrimaryPackages";
    String PRIMARY_PACKAGE_DEFAULT_VALUE = "./packages.txt";
    /**
     * Read as a single file name by Parser, not as a sub store.
     */
    String PRIMARY_SCRIPT_PROPERTY = "PrimaryScript"; // note that script is not a tree store
    String SECONDARY_SCRIPT_PROPERTY = "SecondaryScript";
    String PRIMARY_SCRIPT_DEFAULT_VALUE = "main.scebl";

    String BACKUP_SUFFIX_PROPERTY = "BackupSuffix";
    String BACKUP_SUFFIX_DEFAULT_VALUE = ".bak";
    String SPLASH_IMAGE_PROPERTY = "splash_image";
    /**
     * A null image name means no splash window is created.
     */
    String SPLASH_IMAGE_DEFAULT_VALUE = null;

    String PRIMARY_DYNAMIC_LOAD_SUB_STORE_PROPERTY = "PrimaryDynamicLoad";

    // id's used in properties for dynamic loading.
    String ARCHIVE_ID = "archive";
    /**
     * Names the sub store of class names within a dynamic load entry.
     */
    String NAME_ID = "name";
    String PACKAGE_ID = "package";
    /**
     * Must appear together with package for a directory load to happen.
     */
    String PATH_ID = "path";

    String SAVE_STATIC_PROPERTY = "save_static";
    boolean SAVE_STATIC_DEFAULT_VALUE = true;
}
