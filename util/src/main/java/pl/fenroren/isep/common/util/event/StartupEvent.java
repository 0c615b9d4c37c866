/*
 * Event object holding a startup date set once in the constructor; toString shows the simple class
 * name and that date.
 */
package pl.fenroren.isep.common.util.event;

import java.util.Date;

public class StartupEvent {

	private Date startupDate;
	
	public StartupEvent(Date startupDate) {
		this.startupDate = startupDate;
	}
	
	public Date getStartupDate() {
		return startupDate;
	}
	
	@Override
	public String toString() {
		return String.format("%s[startupDate=%s]", getClass().getSimpleName(), startupDate);
	}

}
