package cebl.awt;

import cebl.awt.types.CeblComponent;
import cebl.propertystore.PropertyStore;

/**
 *  The ViewFactory creates and updates view components
 *  from the given data and properties.
 */
public interface ViewFactory {

	/*=========================*
	 *                         * 
	 *  Instance Creation/Setup  *
	 *                         *
	 *=========================*/
	
	/**
	 *  Creates a new view component with the given parents,
	 *  parameters and properties, and returns it.
	 */
	public CeblComponent createViewComponent(
		CeblComponent[] parents, 
		Object parameters, 
		PropertyStore params
	);

	
	/**
	 *  Updates a given view component with the given data
	 *  and properties.
	 */
	public void update(CeblComponent ac, Object data, PropertyStore params);
	

	/*=======================*
	 *                       * 
	 *  Identifying Methods  *
	 *                       *
	 *=======================*/
	/**
	 *  The identity used by this object.
	 */
	public String getID();
}
