package cebl.ceblet;

/**
 * A type description usable both for an input and for an output.
 */
public interface IODescriptor extends ParameterDescriptor, OutputDescriptor {
}
