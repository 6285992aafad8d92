/*
 * Enumerates profiles, each pairing a display title with an optional default number, so code can
 * pick a profile by its constant and show it by title. Both constructors store into the same two
 * fields, and the getters and toString only read them, so each constant's data is fixed once the
 * enum is loaded. Callers check hasValue before using getDefaultValue, since a profile without a
 * number carries a marker rather than a usable amount.
 */
package com.lanbelor.license.ihe;

/**
 * Declaration order fixes ordinal() and the order that values() returns, so inserting a constant
 * shifts the ordinals of every constant after it.
 */
public enum Profile {

	ACM ("Alarm Communication Management"),
	APE ("Antepartum Education"),
	APHP ("Antepartum History and Physical"),
	APL ("Antepartum Laboratory"),
	APS ("Antepartum Summary"),
	APW ("Pathology Workflow"),
	ARI ("Access to Radiology Information"),
	ARPH ("Anatomic Pathology Reporting to Public Health"),
	ATNA ("Audit Trail and Node Authentication"),
	BIR ("Basic Image Review"),
	BPPC ("Basic Patient Privacy Consents"),
	CATH ("Cardiac Catheterization Workflow"),
	CHG ("Charge Posting"),
	CM ("Care Management"),
	CMPD ("Community Medication Prescription and Dispense"),
	CPI ("Consistent Presentation of Images"),
	CRD ("Clinical Research Document"),
	CT ("Consistent Time"),
	CTNN ("Composite Triage and Nursing Note"),
	CXCAD ("Chest X-Ray CAD Display"),
	DEC ("Device Enterprise Communication"),
	DEN ("Digital Encryption"),
	DIFF ("MR Diffusion Imaging"),
	DIS ("Pharmacy Dispense"),
	DRPT ("Displayable Reports"),
	DRR ("Document-based Referral Request"),
	DSC ("Drug Safety Content"),
	DSG ("Digital Signature"),
	DSUB ("Document Metadata Subscription"),
	ECAS ("Eye Care Appointment Scheduling"),
	ECDR ("Eye Care Displayable Report"),
	ECED ("Eye Care Evidence Document"),
	ECG ("Retrieve ECG for Display"),
	ECHO ("Echocardiography Workflow"),
	ED ("Evidence Documents"),
	ED_CARD ("Cardiology Evidence Documents"),
	EDPN ("Evidence Documents Physician Note"),
	EDR ("Emergency Department Referral"),
	EHDI ("Early Hearing Loss Detection and Intervention"),
	ENS ("E-Nursing Summary"),
	epSOS_Authentication ("epSOS-Authentication"),
	epSOS_Consent_Service ("epSOS Consent Service"),
	epSOS_Dispensation_Service ("epSOS Dispensation Service"),
	epSOS_eConsent_Document ("epSOS Consent Document"),
	epSOS_eDisp_Document ("epSOS eDispensation Document"),
	epSOS_ePresc_Document ("epSOS ePrescription Document"),
	epSOS_ePS_Document ("epSOS Patient Summary Document"),
	epSOS_Identifictaion_Service ("epSOS Identifictaion Service"),
	epSOS_Order_Service ("epSOS Order Service"),
	epSOS_Patient_Service ("epSOS Patient Service"),
	epSOS_Security ("epSOS Security"),
	ETC ("EMS Transfer of Care"),
	EUA ("Enterprise User Authentication"),
	EYECARE ("Eye Care Workflow"),
	EYE_CHG ("Eye Care Charge Posting"),
	FSA ("Functional Status Assessments"),
	FUS ("Image Fusion"),
	HMW ("Hospital Medication Workflow"),
	HPD ("Healthcare Provider Directory"),
	IC ("Immunization Content"),
	ICP ("Immunization Care Plan"),
	IDCO ("Implantable Device Cardiac Observation"),
	IEO ("Image-Enalbed Office"),
	ILW ("Inter-Laboratory Workflow"),
	IRWF ("Import Reconciliation Workflow"),
	KIN ("Key Image Note"),
	LBL ("Laboratory Specimen Barcode Labeling"),
	LCSD ("Laboratory Code Set Distribution"),
	LDA ("Laboratory Device Automation"),
	LDHP ("Labor and Delivery History and Physical"),
	LDS ("Labor and Delivey Summary"),
	LPOCT ("Laboratory Point of Care Testing"),
	LTW ("Laboratory Testing Workflow"),
	MAMMO ("Mammography Image"),
	MAWF ("Mammography Acquisition Workflow"),
	MCH ("Mother and Child Health"),
	MDS ("Maternal Discharge Summary"),
	MDW ("Managed Delivery Workflow"),
	MPQ ("Multi-Patient Queries"),
	NAV ("Notification of Document Availability"),
	NDS ("Newborn Discharge Summary"),
	NMI ("Nuclear Medicine Image"),
	NN ("Nursing Note"),
	PADV ("Pharmacy Pharmaceutical Advice"),
	PAM ("Patient Administration Management"),
	PDI ("Portable Data for Imaging"),
	PDQ ("Patient Demographics Query"),
	PDQV3 ("Patient Demographics Query HL7 V3"),
	PERF ("CT/MR Perfusion with Imaging Contrast"),
	PGP ("Presentation of Grouped Procedures"),
	PIR ("Patient Information Reconciliation"),
	PIV ("Point-of-Care Infusion Verification"),
	/**
	 * PIX is the only constant given an explicit number; every other constant goes through the
	 * one-argument constructor, so hasValue is true for PIX alone and getDefaultValue returns
	 * 100000 for it.
	 */
	PIX ("Patient Identifier Cross Referencing", 100000),
	PIXV3 ("Patient Identifier Cross Reference HL7 V3"),
	PPOC ("Patient Plan of Care"),
	PPVS ("Postpartum Visit Summary"),
	PRE ("Pharmacy Prescription"),
	PRPH_Ca ("Physician Reporting to Public Health - Cancer Registry"),
	PSA ("Patient Synchronized Application"),
	PW ("Perinatal Workflow"),
	PWF ("Post-Processing Workflow"),
	PWP ("Personnel White Pages"),
	QED ("Query for Existing Data"),
	RCG ("Request for Clinical Guidance"),
	REG ("Image Registration"),
	REM ("Radiation Exposure Monitoring"),
	REWF ("Resting Electrocardiography Workflow"),
	RFD ("Retrieve Form for Data Capture"),
	RID ("Retrieve Information for Display"),
	RPE ("Retrieve Process for Execution"),
	RSP ("Redaction Services"),
	RTO ("Radiation Therapy Objects"),
	RWF ("Reporting Workflow"),
	SINR ("Simple Image and Numeric Report"),
	SMD ("Secure Message Delivery"),
	STRESS ("Stress Testing Workflow"),
	SVS ("Sharing Value Sets"),
	SWF ("Scheduled Workflow"),
	TCE ("Teaching File and Clinical Trial Export"),
	TN ("Triage Note"),
	XCA ("Cross Community Access"),
	XCPD ("Cross Community Patient Discovery"),
	XD_LAB ("Sharing Laboratory Report"),
	XDM ("Cross-Enterprise Document Media Interchange"),
	XDW ("Cross-Enterprise Document Workflow"),
	XDR ("Cross-Enterprise Document Reliable Interchange"),
	XDS_b ("Cross-Enterprise Document Sharing"),
	XDS_I_b ("Cross-Enterprise Document Sharing for Imaging"),
	XDS_MS ("Cross-Enterprise Sharing of Medical Summaries"),
	XDS_SD ("Cross-Enterprise Sharing of Scanned Documents"),
	XPHR ("Exchange of Personal Health Record Content"),
	XPID ("XAD-PID Change Management"),
	XUA ("Cross-Enterprise User Authentication"),
	
	EFA ("Electronic Case Record"),
	
	TS_LB ("Example Health Gateway load balancing and address virtualization"),
	TS_PortUnification ("Example Health Gateway port/protocol unification");
	
	/**
	 * Delegates with Long.MAX_VALUE so that an unnumbered profile still fills value; for example,
	 * ATNA ends up with value Long.MAX_VALUE and hasValue false.
	 */
	Profile(String title) {
		this(title, Long.MAX_VALUE);
	}
	
	/**
	 * Both fields are set here and nowhere else, so every constant keeps the title and number
	 * given in its declaration.
	 */
	Profile(String title, long value) {
		this.title = title;
		this.value = value;
	}
	
	/**
	 * Returns the raw field with no check: for any profile where hasValue is false this is
	 * Long.MAX_VALUE, which would pass as a very large number if used directly.
	 */
	public long getDefaultValue() {
		return value;
	}
	
	// Long.MAX_VALUE marks a profile without a default value
	public boolean hasValue() {
		// A plain equality test, so a profile declared with Long.MAX_VALUE as its number would
		// also report no value; any other number, including zero or a negative one, counts as
		// present.
		return value != Long.MAX_VALUE;
	}
	
	/**
	 * Display text returned by toString; name() and valueOf do not use it.
	 */
	private String title;
	private long value;

	@Override
	public String toString() { 
		return title;
	}
}
