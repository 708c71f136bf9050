package common.synth;

/**
 * A view of part of a device's data, placed in the device data's group.
 */
public abstract class DataView extends Node {
	public DataView(DeviceData group, int index) {
		super(group, index);
	}
}
