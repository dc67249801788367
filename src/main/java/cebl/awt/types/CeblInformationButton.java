package cebl.awt.types;

/**
 * A button that opens information on a topic.
 */
public interface CeblInformationButton extends CeblComponent
{
	public void changeInformation(String topic, String location);
}
