package common.synth;

/**
 * The data of a device: the node that groups its data views.
 */
public class DeviceData extends SynthNode {
	public DeviceData(Node parent, int index) {
		super(parent, index);
	}
}
