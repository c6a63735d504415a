/*
 * Persists a paddock improvement with its type, id, area, amount, cost and witholding period in
 * columns, and keeps richer details as facets: an application, a boom, weather, lists of chemicals
 * and paddocks, and a linked sowing record id. Each facet getter reads through FacetFactory under
 * one of the key constants and each setter writes through updateFacet under the same key. Facet
 * setters return the updateFacet result, typed as ImprovementRecord by the Record type parameter.
 */
package com.obnetec.domain.model.record;

import com.obnetec.domain.model.record.facet.Application;
import com.obnetec.domain.model.record.facet.Boom;
import com.obnetec.domain.model.record.facet.Chemical;
import com.obnetec.domain.model.record.facet.FacetFactory;
import com.obnetec.domain.model.record.facet.Paddock;
import com.obnetec.domain.model.record.facet.Uuid;
import com.obnetec.domain.model.record.facet.Weather;
import com.obnetec.domain.persistence.annotations.Column;
import com.obnetec.domain.persistence.annotations.Table;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

@Table(value = "ImprovementRecord")
public class ImprovementRecord extends Record<ImprovementRecord> {
	
	@Column(value = "improvementType")
	String improvementType;
	
	@Column(value = "improvementId")
	String improvementId;
	
	@Column(value = "area")
	double area;

	@Column(value = "paddockId")
	String paddockId;
	
	/**
	 * The amount field is mapped to the "paddockSize" column, so the Java name and the column name
	 * differ; anything querying this table by column must use "paddockSize".
	 */
	@Column(value = "paddockSize")
	double amount; // TODO: Can we store paddock size here?
	
	@Column(value = "cost")
	double cost;

	/**
	 * Field and column are both spelled "witholdingPeriod"; renaming the column value changes
	 * where the period is stored.
	 */
	@Column(value = "witholdingPeriod")
	int witholdingPeriod;
	
	/**
	 * Facet keys
	 */
	public static final String APPLICATION_META = "application";
	/**
	 * Each getter and setter pair uses the same key constant; changing a key's text means facets
	 * saved under the old string are no longer found by its getter.
	 */
	public static final String BOOM_META = "boom";
	public static final String WEATHER_META = "weather";
	public static final String CHEMICALS_META = "chemicals";
	public static final String PADDOCKS_META = "paddocks";
	public static final String SOWING_RECORD_META = "sowingRecord";
	
	public ImprovementRecord() {
		super();
	}

	public String getImprovementType() {
		return improvementType;
	}
	
	public String getPaddockId() {
		return paddockId;
	}
	
	public void setPaddockId(String paddockId) {
		this.paddockId = paddockId;
	}

	public void setImprovementType(String improvementType) {
		this.improvementType = improvementType;
	}
	
	public String getImprovementId() {
		return improvementId;
	}
	
	public void setImprovementId(String improvementId) {
		this.improvementId = improvementId;
	}
	
	public double getArea() {
		return area;
	}
	
	public void setArea(double area) {
		this.area = area;
	}
		
	public double getAmount() {
		return amount;
	}
	
	public void setAmount(double amount) {
		this.amount = amount;
	}
	
	public double getCost() {
		return cost;
	}
	
	public void setCost(double cost) {
		this.cost = cost;
	}

	public int getWitholdingPeriod() { return witholdingPeriod; }

	public void setWitholdingPeriod(int witholdingPeriod) { this.witholdingPeriod = witholdingPeriod; }

	@JsonIgnore
	public Application getApplication() {
		return FacetFactory.getFacet(Application.class, APPLICATION_META, this);
	}
	
	@JsonIgnore
	public ImprovementRecord setApplication(Application application) {
		return updateFacet(APPLICATION_META, application);
	}
	
	@JsonIgnore
	public Boom getBoom() {
		return FacetFactory.getFacet(Boom.class, BOOM_META, this);
	}
	
	@JsonIgnore
	public ImprovementRecord setBoom(Boom boom) {
		return updateFacet(BOOM_META, boom);
	}
	
	@JsonIgnore
	public Weather getWeather() {
		return FacetFactory.getFacet(Weather.class, WEATHER_META, this);
	}
	
	@JsonIgnore
	public ImprovementRecord setWeather(Weather weather) {
		return updateFacet(WEATHER_META, weather);
	}
	
	@JsonIgnore
	public List<Chemical> getChemicals() {
		return FacetFactory.getFacetsAsList(Chemical.class, CHEMICALS_META, this);
	}
	
	@JsonIgnore
	public ImprovementRecord setChemicals(List<Chemical> chemicals) {
		return updateFacet(CHEMICALS_META, chemicals);
	}
	
	@JsonIgnore
	public List<Paddock> getPaddocks() {
		return FacetFactory.getFacetsAsList(Paddock.class, PADDOCKS_META, this);
	}
	
	@JsonIgnore
	public ImprovementRecord setPaddocks(List<Paddock> paddocks) {
		return updateFacet(PADDOCKS_META, paddocks);
	}
	
	@JsonIgnore
	public void setSowingRecordUuid(String uuid) {
		// The uuid is wrapped in a Uuid facet made by FacetFactory.create and saved under
		// "sowingRecord"; getSowingRecordUuid reads that facet back and unwraps it the same way.
		Uuid uuidFacet = FacetFactory.create(Uuid.class);
		uuidFacet.setUuid(uuid);
		updateFacet(SOWING_RECORD_META, uuidFacet);
	}
	
	@JsonIgnore
	public String getSowingRecordUuid() {
		return FacetFactory.getFacet(Uuid.class, SOWING_RECORD_META, this).getUuid();
	}
}
