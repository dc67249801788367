package cebl.document;

/**
 * Document components that implement this interface have an associated set of
 * format constants.
 */
public interface DComponent extends DConstants {

}
