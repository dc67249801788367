/*
 * This file describes where a property file lives. Callers get readers, writers, an existence
 * check and the underlying IOBase. The nested Utils factory builds the one shown implementation,
 * which binds a file name to an IOBase and delegates every operation to it.
 */
package cebl.propertystore;

import cebl.util.IOBase;
import cebl.util.IOTools;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

/**
 * Supplies a reader for loading properties, or a writer
 * that can be used to save the properties.
 */
public interface DataSource {
    public Reader generateReader() throws IOException;
    public Writer generateWriter() throws IOException;
    
    public boolean isExists();
    public IOBase getBase() throws IOException;
    
    public final static class Utils {
        public final static DataSource getFileBased(IOBase base, String fileName) {
            return new FileBased(base, fileName);
        }
        
        /**
         * This splits the full name into a directory and a file name with IOTools and prints the
         * parts to standard output. It then resolves the directory to an IOBase, and an
         * IOException from that lookup propagates to the caller.
         */
        public final static DataSource getFileBased(String fullName) throws IOException {
            String path = IOTools.getPath(fullName);
            String fileName = IOTools.getFileName(fullName);
            System.out.println("******");
            System.out.println("Full:" + fullName);
            System.out.println("Path:" + path);
            System.out.println("File:" + fileName);
            System.out.println("******");
            return new FileBased(IOBase.Utils.getIOBase(path), fileName);
        }
        
        /**
         * FileBased holds no open stream. Each generateReader or generateWriter call asks the base
         * for a new one, so the caller owns it and must close it.
         */
        private final static class FileBased implements DataSource {
            private final String fileName_;
            private final IOBase base_;
            public FileBased(IOBase base, String fileName) {
                this.base_ = base;
                this.fileName_ = fileName;
            }
            public Reader generateReader() throws IOException {
                return base_.obtainReader(fileName_);
            }
            public Writer generateWriter() throws IOException {
                return base_.obtainWriter(fileName_);
            }
            public boolean isExists() {
                return base_.isExists(fileName_);
            }
            public IOBase getBase() {
                return base_;
            }
            /**
             * Prints the file name, then the base on an indented second line.
             */
            public String toString() {
                return ""+fileName_+"\n" +
                		"  IOBase:" + base_;
            }
        }
    }
}
