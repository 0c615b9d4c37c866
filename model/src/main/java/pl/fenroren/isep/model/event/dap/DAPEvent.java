/*
 * Base persisted DAP event that adds a raw DAP text column, product type and service name, and
 * tags each instance with the DAP channel. Subclasses share one EVENT_DAP table with single-table
 * inheritance, joined to EVENT by ID with cascading delete, and parse their timestamps with the
 * shared formatter.
 */
package pl.fenroren.isep.model.event.dap;

import java.io.Serializable;
import java.time.format.DateTimeFormatter;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ForeignKey;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Lob;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlTransient;

import pl.fenroren.isep.Channel;
import pl.fenroren.isep.model.event.Event;

@XmlTransient
@Entity
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@Table(name = "EVENT_DAP")
@PrimaryKeyJoinColumn(name = "ID", referencedColumnName = "ID", foreignKey = @ForeignKey(name = "FK_EVENT_DAP_EVENT", foreignKeyDefinition = "FOREIGN KEY (ID) REFERENCES EVENT (ID) ON DELETE CASCADE"))
public abstract class DAPEvent extends Event implements Serializable
{
	/**
	 * Used by subclasses' setEventDate; the pattern has no separators, so only a 14-digit stamp
	 * parses, and any other shape makes LocalDateTime.parse throw.
	 */
	protected static DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
	@Lob
	@Column(name = "DAP")
	@XmlTransient
	protected String dap;

	@Column(name = "PRODUCT_TYPE")
	protected String productType;

	@Column(name = "SERVICE_NAME")
	protected String serviceName;

	/**
	 * Runs before any XML or JPA setter, so every subclass instance is tagged DAP.
	 */
	protected DAPEvent()
	{
		this.channel = Channel.DAP;
	}

	public String getDap()
	{
		return dap;
	}

	public void setDap(String dap)
	{
		this.dap = dap;
	}

	public String getProductType()
	{
		return productType;
	}

	public void setProductType(String value)
	{
		this.productType = value;
	}

	public String getServiceName()
	{
		return serviceName;
	}

	public void setServiceName(String value)
	{
		this.serviceName = value;
	}
}
