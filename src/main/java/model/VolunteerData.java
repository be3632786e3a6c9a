/*
 * A mutable set of text fields describing a shop, its depot, a volunteer cluster, a dealer, a
 * household and a card member, filled through setters and read through getters. Every field is a
 * String, coordinates and statuses included, and stays null until its setter runs. Setters store
 * whatever they receive, null included, without parsing or checks. The fields are independent:
 * setting a latitude leaves the matching longitude and status untouched.
 */
package model;

/** What the map screens know of one shop, depot, volunteer cluster and card. */
public class VolunteerData {

    /**
     * Every field below is plain text. A caller that needs numbers, such as the coordinate
     * "17.385", must parse the text itself and handle null.
     */
    private String cardStatus;
    private String clusterId;
    /**
     * The cluster's position is held as two separate strings, so a caller needs both set before it
     * has a full point.
     */
    private String clusterLatitude;
    private String clusterLongitude;
    private String clusterStatus;
    /**
     * The dealer's own position, name and status, kept apart from the shop fields below.
     */
    private String dealerLatitude;
    private String dealerLongitude;
    private String dealerName;
    private String dealerStatus;
    /**
     * The depot id, with its position and status in the same latitude, longitude and status
     * pattern as the cluster and the dealer.
     */
    private String depotId;
    private String depotLatitude;
    private String depotLongitude;
    private String depotStatus;
    /**
     * The shop as fpsId, fpsName and fpsStatus. shopNo and shopStatus further down are separate
     * fields, and nothing here keeps them in step with these.
     */
    private String fpsId;
    private String fpsName;
    private String fpsStatus;
    /**
     * The household's card number, position and status, each set on its own.
     */
    private String householdCardNo;
    private String householdLatitude;
    private String householdLongitude;
    private String householdStatus;
    /**
     * A position tied to no single entity in this class; the caller that sets it decides which
     * point it holds.
     */
    private String latitude;
    private String longitude;
    private String memberAddress;
    private String memberCode;
    private String memberName;
    private String memberRation;
    private String memberStatus;
    private String mlsIncharge;
    private String rationCard;
    private String rationShop;
    private String shopNo;
    private String shopStatus;
    /**
     * The volunteer's id, with the position and status in the same latitude, longitude and status
     * pattern.
     */
    private String volunteerId;
    private String volunteerLatitude;
    private String volunteerLongitude;
    private String volunteerStatus;

    public String getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(String cardStatus) {
        this.cardStatus = cardStatus;
    }

    public String getClusterId() {
        return clusterId;
    }

    public void setClusterId(String clusterId) {
        this.clusterId = clusterId;
    }

    public String getClusterLatitude() {
        return clusterLatitude;
    }

    public void setClusterLatitude(String clusterLatitude) {
        this.clusterLatitude = clusterLatitude;
    }

    public String getClusterLongitude() {
        return clusterLongitude;
    }

    public void setClusterLongitude(String clusterLongitude) {
        this.clusterLongitude = clusterLongitude;
    }

    public String getClusterStatus() {
        return clusterStatus;
    }

    public void setClusterStatus(String clusterStatus) {
        this.clusterStatus = clusterStatus;
    }

    public String getDealerLatitude() {
        return dealerLatitude;
    }

    public void setDealerLatitude(String dealerLatitude) {
        this.dealerLatitude = dealerLatitude;
    }

    public String getDealerLongitude() {
        return dealerLongitude;
    }

    public void setDealerLongitude(String dealerLongitude) {
        this.dealerLongitude = dealerLongitude;
    }

    public String getDealerName() {
        return dealerName;
    }

    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
    }

    public String getDealerStatus() {
        return dealerStatus;
    }

    public void setDealerStatus(String dealerStatus) {
        this.dealerStatus = dealerStatus;
    }

    public String getDepotId() {
        return depotId;
    }

    public void setDepotId(String depotId) {
        this.depotId = depotId;
    }

    public String getDepotLatitude() {
        return depotLatitude;
    }

    public void setDepotLatitude(String depotLatitude) {
        this.depotLatitude = depotLatitude;
    }

    public String getDepotLongitude() {
        return depotLongitude;
    }

    public void setDepotLongitude(String depotLongitude) {
        this.depotLongitude = depotLongitude;
    }

    public String getDepotStatus() {
        return depotStatus;
    }

    public void setDepotStatus(String depotStatus) {
        this.depotStatus = depotStatus;
    }

    public String getFpsId() {
        return fpsId;
    }

    public void setFpsId(String fpsId) {
        this.fpsId = fpsId;
    }

    public String getFpsName() {
        return fpsName;
    }

    public void setFpsName(String fpsName) {
        this.fpsName = fpsName;
    }

    public String getFpsStatus() {
        return fpsStatus;
    }

    public void setFpsStatus(String fpsStatus) {
        this.fpsStatus = fpsStatus;
    }

    public String getHouseholdCardNo() {
        return householdCardNo;
    }

    public void setHouseholdCardNo(String householdCardNo) {
        this.householdCardNo = householdCardNo;
    }

    public void setHouseholdLatitude(String householdLatitude) {
        this.householdLatitude = householdLatitude;
    }

    public void setHouseholdLongitude(String householdLongitude) {
        this.householdLongitude = householdLongitude;
    }

    public String getHouseholdStatus() {
        return householdStatus;
    }

    public void setHouseholdStatus(String householdStatus) {
        this.householdStatus = householdStatus;
    }

    public String getLatitude() {
        return latitude;
    }

    /**
     * Stores the text as given; nothing here checks that it is a valid coordinate.
     */
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMemberAddress(String memberAddress) {
        this.memberAddress = memberAddress;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setMemberRation(String memberRation) {
        this.memberRation = memberRation;
    }

    public String getMemberStatus() {
        return memberStatus;
    }

    public void setMemberStatus(String memberStatus) {
        this.memberStatus = memberStatus;
    }

    public String getMlsIncharge() {
        return mlsIncharge;
    }

    public void setMlsIncharge(String mlsIncharge) {
        this.mlsIncharge = mlsIncharge;
    }

    public void setRationCard(String rationCard) {
        this.rationCard = rationCard;
    }

    public void setRationShop(String rationShop) {
        this.rationShop = rationShop;
    }

    public String getShopNo() {
        return shopNo;
    }

    public void setShopNo(String shopNo) {
        this.shopNo = shopNo;
    }

    public String getShopStatus() {
        return shopStatus;
    }

    public void setShopStatus(String shopStatus) {
        this.shopStatus = shopStatus;
    }

    public String getVolunteerId() {
        return volunteerId;
    }

    public void setVolunteerId(String volunteerId) {
        this.volunteerId = volunteerId;
    }

    public String getVolunteerLatitude() {
        return volunteerLatitude;
    }

    public void setVolunteerLatitude(String volunteerLatitude) {
        this.volunteerLatitude = volunteerLatitude;
    }

    public String getVolunteerLongitude() {
        return volunteerLongitude;
    }

    public void setVolunteerLongitude(String volunteerLongitude) {
        this.volunteerLongitude = volunteerLongitude;
    }

    public String getVolunteerStatus() {
        return volunteerStatus;
    }

    public void setVolunteerStatus(String volunteerStatus) {
        this.volunteerStatus = volunteerStatus;
    }
}
