package cebl.information;

/**
 * A reference to some academic or professional publication etc.
 */
public class Reference {

    /**
     * Authors are exposed through getAuthors exactly as stored.
     */
    private Author[] authors_;

    private Reference() {}

    public Author[] getAuthors() {
        return authors_;
    }

    public static interface Author {

        /**
         * Format codes for toString(int), from 0 to 3.
         */
        public static final int FIRST_LAST_FULL = 0;
        public static final int LAST_FIRST_FULL = 1;
        public static final int FIRST_LAST_PARTIAL = 2;
        public static final int LAST_FIRST_PARTIAL = 3;

        /**
         * Returns the name (e.g. last name/surname) that this author is generally known by.
         * 
         * @return The familiar name.
         */
        public String getLastName();

        /**
         * Returns the first names that this author is known by.
         */
        public String[] getFirstNames();

        /**
         * Returns the all the names that this author is known by.
         */
        public String[] getAllNames();

        /**
         * Returns the specified representation. Use one of the constants as
         * the argument.
         */
        public String toString(int toString);
    }

    private static final class SimpleAuthor implements Author {

        private final String first_;
        private final String last_;

        public SimpleAuthor(String first, String last) {
            first_ = first;
            last_ = last;
        }

        public final String getLastName() {
            return last_;
        }

        /**
         * Only one first name is held, so this array always has length one.
         */
        public String[] getFirstNames() {
            return new String[] { first_, };
        }

        public String[] getAllNames() {
            return new String[] { first_, last_, };
        }

        /**
         * For first "Jane" and last "Doe" the codes give "Jane Doe", "Doe, Jane", "J. Doe" and
         * "Doe, J". Any other code also gives the last form. An empty first name makes both
         * partial forms throw StringIndexOutOfBoundsException.
         */
        public String toString(int toString) {
            switch (toString) {
                case FIRST_LAST_FULL:
                    return first_ + " " + last_;
                case LAST_FIRST_FULL:
                    return last_ + ", " + first_;
                case FIRST_LAST_PARTIAL:
                    return first_.charAt(0) + ". " + last_;
                default:
                    return last_ + ", " + first_.charAt(0);
            }
        }
    }
}
