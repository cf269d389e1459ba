/*
 * Maps UK e-GMS term names to full URIs for a metadata schema. A static initializer builds one
 * property object per element and per encoding scheme and stores them in two class-wide Hashtables
 * keyed by the lower-cased name, so every instance shares the same tables and lookups ignore case.
 * Callers pass a possibly prefixed element name to expandPredicate, which strips everything up to
 * each dot, finds the registered property and returns its URI, or falls back to the string the
 * caller supplied. expandScheme does the same for scheme names but without dot stripping. The
 * remaining methods report the base URI, prefixes, display name and predicate set, and state that
 * the schema qualifies Dublin Core.
 */
package com.garrira.schema;

import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;

/**
 * Provides support for the UK e-GMS Metadata standard.
 */
public class UKeGMS extends AbstractSchema implements Schema {

	/**
	 * Display name returned by getName.
	 */
	public static final String NAME = "UK e-GMS Terms";
	/**
	 * Namespace returned by getUri; every predicate and scheme URI built in the static block is
	 * this string followed by a term suffix.
	 */
	public static final String BASE = "http://www.govtalk.gov.uk/terms/";
	/**
	 * Order matters here: getDefaultPrefix returns element 0, so "eGMS" is the default and "DC"
	 * appears only through getAllPrefixes.
	 */
	public static final String[] PREFIXES = { "eGMS", "DC" };

	/**
	 * Each NAME_ constant is the lookup key a caller passes to expandPredicate, and the matching
	 * LABL_ constant is the label stored with the property; in this class each label string equals
	 * its name string.
	 */
	public static final String NAME_ACCESS = "accessibility";
	public static final String LABL_ACCESS = "accessibility";
	public static final String NAME_ADDREE = "addressee";
	public static final String LABL_ADDREE = "addressee";
	public static final String LABL_AGGRTN = "aggregation";
	public static final String NAME_AGGRTN = "aggregation";
	public static final String NAME_DIGSIG = "digitalSignature";
	public static final String LABL_DIGSIG = "digitalSignature";
	public static final String NAME_DISPOS = "disposal";
	public static final String LABL_DISPOS = "disposal";
	public static final String NAME_LOCATN = "location";
	public static final String LABL_LOCATN = "location";
	public static final String NAME_MANDAT = "mandate";
	public static final String LABL_MANDAT = "mandate";
	public static final String NAME_PRESRV = "preservation";
	public static final String LABL_PRESRV = "preservation";
	public static final String NAME_STATUS = "status";
	public static final String LABL_STATUS = "status";
	/**
	 * Where a SUFF_ constant exists, the registered URI ends with the SUFF_ string while the
	 * lookup key stays the NAME_ string, so a lookup for "addresseeCopy" yields BASE followed by
	 * "addresseeAddresseeCopy".
	 */
	public static final String NAME_ADDCPY = "addresseeCopy";
	public static final String SUFF_ADDCPY = "addresseeAddresseeCopy";
	/**
	 * Another case of the suffix rule: looking up "acquired" returns BASE followed by
	 * "dateAcquired", not BASE followed by "acquired".
	 */
	public static final String SUFF_ACQUIR = "dateAcquired";
	public static final String NAME_ACQUIR = "acquired";
	public static final String NAME_CUTOFF = "cutOffDate";
	public static final String NAME_DECLAR = "dateDeclared";
	public static final String NAME_CLOSED = "dateClosed";
	public static final String NAME_VERDUE = "nextVersionDue";
	public static final String NAME_UPFREQ = "updatingFrequency";
	public static final String NAME_DACTON = "disposalAction";
	public static final String NAME_AUTREM = "disposalAutoRemoveDate";
	public static final String NAME_DCONDT = "disposalConditions";
	public static final String NAME_DTIMEP = "disposalTimePeriod";
	public static final String NAME_DDATED = "disposalDate";
	public static final String NAME_DLASTR = "disposalDateOfLastReview";
	public static final String NAME_DAUTHB = "disposalAuthorisedBy";
	public static final String NAME_DCOMMT = "disposalComment";
	public static final String NAME_DSCHID = "disposalScheduleId";
	public static final String NAME_DEXDES = "disposalExportDestination";
	public static final String NAME_DEXSTA = "disposalExportStatus";
	public static final String NAME_DREVEW = "disposalReview";
	public static final String NAME_DREVDT = "disposalReviewDetails";
	public static final String NAME_DREVWR = "disposalReviewerDetails";
	public static final String NAME_FIPLID = "identifierFilePlanID";
	public static final String NAME_SYSTID = "identifierSystemID";
	public static final String NAME_CASEID = "identifierCaseID";
	/**
	 * Looking up "locationCurrent" resolves to BASE followed by "locationCurrentLocation" because
	 * registration uses SUFF_CURLOC.
	 */
	public static final String NAME_CURLOC = "locationCurrent";
	public static final String SUFF_CURLOC = "locationCurrentLocation";
	public static final String NAME_HOMLOC = "locationHome";
	public static final String SUFF_HOMLOC = "locationHomeLocation";
	public static final String NAME_AUTSTA = "mandateAuthorisingStatute";
	public static final String NAME_DPEXMT = "dataProtectionExemptCategory";
	public static final String NAME_DPURPS = "personalDataAcquisitionPurpose";
	public static final String NAME_OGNFMT = "originalFormat";
	public static final String SUFF_OGNFMT = "preservationOriginalFormat";
	public static final String NAME_DEFNBY = "isDefinedBy";
	public static final String NAME_PRODEF = "providesDefinitionOf";
	public static final String NAME_REARED = "reasonForRedaction";
	public static final String NAME_REDACT = "redaction";
	public static final String NAME_SEQNNO = "sequenceNo";
	public static final String NAME_COPYRT = "rightsCopyright";
	public static final String NAME_CUSTDN = "rightsCustodian";
	public static final String NAME_DESCTR = "rightsDescriptor";
	public static final String NAME_DISCTS = "disclosabilityToDPADataSubject";
	public static final String NAME_SUBXMT = "DPADataSubjectAccessExemption";
	public static final String NAME_EIRDIS = "EIRDisclosabilityIndicator";
	public static final String NAME_EIRXMT = "EIRExemption";
	public static final String NAME_FOIDIS = "FOIDisclosabilityIndicator";
	public static final String NAME_FOIXMT = "FOIExemption";
	public static final String NAME_FOIREL = "FOIReleaseDetails";
	public static final String NAME_FOIDAT = "FOIReleaseDate";
	public static final String NAME_FOIREV = "lastFOIDisclosabilityReview";
	public static final String NAME_GRPACC = "groupAccess";
	public static final String SUFF_GRPACC = "rightsGroupAccess";
	public static final String NAME_ACCLST = "individualUserAccessList";
	public static final String SUFF_ACCLST = "rightsIndividualUserAccessList";
	/**
	 * Differs from NAME_FOIREV only by the extra "a", so the two keys stay distinct after
	 * lower-casing and both entries coexist in the table.
	 */
	public static final String NAME_FOILDR = "lastFoiaDisclosabilityReview";
	public static final String NAME_PREMRK = "previousProtectiveMarking";
	public static final String NAME_PROMRK = "protectiveMarking";
	public static final String NAME_CHGDAT = "protectiveMarkingChangeDate";
	public static final String NAME_EXPDAT = "protectiveMarkingExpiryDate";
	public static final String NAME_CATGRY = "category";
	public static final String SUFF_CATGRY = "subjectCategory";
	public static final String NAME_KEYWRD = "keyword";
	public static final String SUFF_KEYWRD = "subjectKeyword";
	public static final String NAME_PROCID = "processIdentifier";
	public static final String SUFF_PROCID = "subjectProcessIdentifier";
	public static final String NAME_PROGRM = "programme";
	public static final String SUFF_PROGRM = "subjectProgramme";
	public static final String NAME_PROJCT = "project";
	public static final String SUFF_PROJCT = "subjectProject";

	/**
	 * From here on each label is defined as its NAME_ constant, so changing a NAME_ value changes
	 * both the lookup key and the stored label.
	 */
	public static final String LABL_ADDCPY = NAME_ADDCPY;
	public static final String LABL_ACQUIR = NAME_ACQUIR;
	public static final String LABL_CUTOFF = NAME_CUTOFF;
	public static final String LABL_DECLAR = NAME_DECLAR;
	public static final String LABL_CLOSED = NAME_CLOSED;
	public static final String LABL_VERDUE = NAME_VERDUE;
	public static final String LABL_UPFREQ = NAME_UPFREQ;
	public static final String LABL_DACTON = NAME_DACTON;
	public static final String LABL_AUTREM = NAME_AUTREM;
	public static final String LABL_DCONDT = NAME_DCONDT;
	public static final String LABL_DTIMEP = NAME_DTIMEP;
	public static final String LABL_DDATED = NAME_DDATED;
	public static final String LABL_DLASTR = NAME_DLASTR;
	public static final String LABL_DAUTHB = NAME_DAUTHB;
	public static final String LABL_DCOMMT = NAME_DCOMMT;
	public static final String LABL_DSCHID = NAME_DSCHID;
	public static final String LABL_DEXDES = NAME_DEXDES;
	public static final String LABL_DEXSTA = NAME_DEXSTA;
	public static final String LABL_DREVEW = NAME_DREVEW;
	public static final String LABL_DREVDT = NAME_DREVDT;
	public static final String LABL_DREVWR = NAME_DREVWR;
	public static final String LABL_FIPLID = NAME_FIPLID;
	public static final String LABL_SYSTID = NAME_SYSTID;
	public static final String LABL_CASEID = NAME_CASEID;
	public static final String LABL_CURLOC = NAME_CURLOC;
	public static final String LABL_HOMLOC = NAME_HOMLOC;
	public static final String LABL_AUTSTA = NAME_AUTSTA;
	public static final String LABL_DPEXMT = NAME_DPEXMT;
	public static final String LABL_DPURPS = NAME_DPURPS;
	public static final String LABL_OGNFMT = NAME_OGNFMT;
	public static final String LABL_DEFNBY = NAME_DEFNBY;
	public static final String LABL_PRODEF = NAME_PRODEF;
	public static final String LABL_REARED = NAME_REARED;
	public static final String LABL_REDACT = NAME_REDACT;
	public static final String LABL_SEQNNO = NAME_SEQNNO;
	public static final String LABL_COPYRT = NAME_COPYRT;
	public static final String LABL_CUSTDN = NAME_CUSTDN;
	public static final String LABL_DESCTR = NAME_DESCTR;
	public static final String LABL_DISCTS = NAME_DISCTS;
	public static final String LABL_SUBXMT = NAME_SUBXMT;
	public static final String LABL_EIRDIS = NAME_EIRDIS;
	public static final String LABL_EIRXMT = NAME_EIRXMT;
	public static final String LABL_FOIDIS = NAME_FOIDIS;
	public static final String LABL_FOIXMT = NAME_FOIXMT;
	public static final String LABL_FOIREL = NAME_FOIREL;
	public static final String LABL_FOIDAT = NAME_FOIDAT;
	public static final String LABL_FOIREV = NAME_FOIREV;
	public static final String LABL_GRPACC = NAME_GRPACC;
	public static final String LABL_ACCLST = NAME_ACCLST;
	public static final String LABL_FOILDR = NAME_FOILDR;
	public static final String LABL_PREMRK = NAME_PREMRK;
	public static final String LABL_PROMRK = NAME_PROMRK;
	public static final String LABL_CHGDAT = NAME_CHGDAT;
	public static final String LABL_EXPDAT = NAME_EXPDAT;
	public static final String LABL_CATGRY = NAME_CATGRY;
	public static final String LABL_KEYWRD = NAME_KEYWRD;
	public static final String LABL_PROCID = NAME_PROCID;
	public static final String LABL_PROGRM = NAME_PROGRM;
	public static final String LABL_PROJCT = NAME_PROJCT;

	/**
	 * Names of encoding schemes; these are registered through addScheme and resolved only by
	 * expandScheme, never by expandPredicate.
	 */
	public static final String NAME_GMSAES = "egmsaes";
	public static final String LABL_GMSAES = NAME_GMSAES;
	public static final String NAME_GMSTES = "egmstes";
	public static final String LABL_GMSTES = NAME_GMSTES;
	public static final String NAME_ERICEN = "ERIC";
	public static final String LABL_ERICEN = NAME_ERICEN;
	public static final String NAME_GCLENC = "GCL";
	public static final String LABL_GCLENC = NAME_GCLENC;
	public static final String NAME_IEELOM = "IEEELOM";
	public static final String LABL_IEELOM = NAME_IEELOM;
	public static final String NAME_GDSCAT = "GovernmentDataStandardsCatalogue";
	public static final String LABL_GDSCAT = NAME_GDSCAT;
	public static final String NAME_ONSSNC = "ONSSNAC";
	public static final String LABL_ONSSNC = NAME_ONSSNC;
	public static final String NAME_W3CWAI = "W3CWAI";
	public static final String LABL_W3CWAI = NAME_W3CWAI;
	public static final String NAME_YES_NO = "YesNo";
	public static final String LABL_YES_NO = NAME_YES_NO;

	/**
	 * Shared by all instances and filled once during class initialization, with lower-cased names
	 * as keys and property objects as values. Both map declarations must stay above the static
	 * block, because static initializers run in textual order and the block would otherwise call
	 * put on a null map.
	 */
	private static final Map PREDICATES = new Hashtable();
	/**
	 * Kept apart from PREDICATES so a scheme name never resolves as an element name and
	 * getPredicates never returns schemes.
	 */
	private static final Map SCHEMES = new Hashtable();

	/**
	 * Instances carry no state of their own; every lookup reads the static tables.
	 */
	public UKeGMS() {
		super();
	}

	static {
		// Each registration builds the URI as BASE plus the term (or its SUFF_ form) and keys the
		// property by the lower-cased name; this entry passes encoding true and uriEncoding false.
		addPredicate(newSchemaProperty(BASE + NAME_ACCESS,
				LABL_ACCESS, NAME_ACCESS, true, false));
		// The four-argument factory fixes uriEncoding at false, so this entry has both flags
		// false.
		addPredicate(newSchemaProperty(BASE + NAME_ADDREE,
				LABL_ADDREE, NAME_ADDREE, false));
		addPredicate(newSchemaProperty(BASE + NAME_AGGRTN,
				LABL_AGGRTN, NAME_AGGRTN, false));
		addPredicate(newSchemaProperty(BASE + NAME_DIGSIG,
				LABL_DIGSIG, NAME_DIGSIG, false));
		addPredicate(newSchemaProperty(BASE + NAME_DISPOS,
				LABL_DISPOS, NAME_DISPOS, false));
		addPredicate(newSchemaProperty(BASE + NAME_LOCATN,
				LABL_LOCATN, NAME_LOCATN, false));
		addPredicate(newSchemaProperty(BASE + NAME_MANDAT,
				LABL_MANDAT, NAME_MANDAT, false));
		addPredicate(newSchemaProperty(BASE + NAME_PRESRV,
				LABL_PRESRV, NAME_PRESRV, false));
		addPredicate(newSchemaProperty(BASE + NAME_STATUS,
				LABL_STATUS, NAME_STATUS, false));
		addPredicate(newSchemaProperty(BASE + SUFF_ADDCPY,
				LABL_ADDCPY, NAME_ADDCPY, false));
		addPredicate(newSchemaProperty(BASE + SUFF_ACQUIR,
				LABL_ACQUIR, NAME_ACQUIR, true, false));
		addPredicate(newSchemaProperty(BASE + NAME_CUTOFF,
				LABL_CUTOFF, NAME_CUTOFF, true, false));
		addPredicate(newSchemaProperty(BASE + NAME_DECLAR,
				LABL_DECLAR, NAME_DECLAR, true, false));
		addPredicate(newSchemaProperty(BASE + NAME_CLOSED,
				LABL_CLOSED, NAME_CLOSED, true, false));
		addPredicate(newSchemaProperty(BASE + NAME_VERDUE,
				LABL_VERDUE, NAME_VERDUE, true, false));
		addPredicate(newSchemaProperty(BASE + NAME_UPFREQ,
				LABL_UPFREQ, NAME_UPFREQ, false));
		addPredicate(newSchemaProperty(BASE + NAME_DACTON,
				LABL_DACTON, NAME_DACTON, true, false));
		addPredicate(newSchemaProperty(BASE + NAME_AUTREM,
				LABL_AUTREM, NAME_AUTREM, true, false));
		addPredicate(newSchemaProperty(BASE + NAME_DCONDT,
				LABL_DCONDT, NAME_DCONDT, false));
		addPredicate(newSchemaProperty(BASE + NAME_DTIMEP,
				LABL_DTIMEP, NAME_DTIMEP, true, false));
		addPredicate(newSchemaProperty(BASE + NAME_DDATED,
				LABL_DDATED, NAME_DDATED, true, false));
		addPredicate(newSchemaProperty(BASE + NAME_DLASTR,
				LABL_DLASTR, NAME_DLASTR, true, false));
		addPredicate(newSchemaProperty(BASE + NAME_DAUTHB,
				LABL_DAUTHB, NAME_DAUTHB, false));
		addPredicate(newSchemaProperty(BASE + NAME_DCOMMT,
				LABL_DCOMMT, NAME_DCOMMT, false));
		addPredicate(newSchemaProperty(BASE + NAME_DSCHID,
				LABL_DSCHID, NAME_DSCHID, false));
		addPredicate(newSchemaProperty(BASE + NAME_DEXDES,
				LABL_DEXDES, NAME_DEXDES, false));
		addPredicate(newSchemaProperty(BASE + NAME_DEXSTA,
				LABL_DEXSTA, NAME_DEXSTA, false));
		addPredicate(newSchemaProperty(BASE + NAME_DREVEW,
				LABL_DREVEW, NAME_DREVEW, true, false));
		addPredicate(newSchemaProperty(BASE + NAME_DREVDT,
				LABL_DREVDT, NAME_DREVDT, false));
		addPredicate(newSchemaProperty(BASE + NAME_DREVWR,
				LABL_DREVWR, NAME_DREVWR, false));
		addPredicate(newSchemaProperty(BASE + NAME_FIPLID,
				LABL_FIPLID, NAME_FIPLID, false));
		addPredicate(newSchemaProperty(BASE + NAME_SYSTID,
				LABL_SYSTID, NAME_SYSTID, false));
		addPredicate(newSchemaProperty(BASE + NAME_CASEID,
				LABL_CASEID, NAME_CASEID, false));
		addPredicate(newSchemaProperty(BASE + SUFF_CURLOC,
				LABL_CURLOC, NAME_CURLOC, false));
		addPredicate(newSchemaProperty(BASE + SUFF_HOMLOC,
				LABL_HOMLOC, NAME_HOMLOC, false));
		addPredicate(newSchemaProperty(BASE + NAME_AUTSTA,
				LABL_AUTSTA, NAME_AUTSTA, false));
		addPredicate(newSchemaProperty(BASE + NAME_DPEXMT,
				LABL_DPEXMT, NAME_DPEXMT, false));
		addPredicate(newSchemaProperty(BASE + NAME_DPURPS,
				LABL_DPURPS, NAME_DPURPS, false));
		addPredicate(newSchemaProperty(BASE + SUFF_OGNFMT,
				LABL_OGNFMT, NAME_OGNFMT, true, false));
		// One of five entries registered with both flags true, along with providesDefinitionOf,
		// redaction, sequenceNo and rightsCopyright.
		addPredicate(newSchemaProperty(BASE + NAME_DEFNBY,
				LABL_DEFNBY, NAME_DEFNBY, true, true));
		addPredicate(newSchemaProperty(BASE + NAME_PRODEF,
				LABL_PRODEF, NAME_PRODEF, true, true));
		addPredicate(newSchemaProperty(BASE + NAME_REARED,
				LABL_REARED, NAME_REARED, false));
		addPredicate(newSchemaProperty(BASE + NAME_REDACT,
				LABL_REDACT, NAME_REDACT, true, true));
		addPredicate(newSchemaProperty(BASE + NAME_SEQNNO,
				LABL_SEQNNO, NAME_SEQNNO, true, true));
		addPredicate(newSchemaProperty(BASE + NAME_COPYRT,
				LABL_COPYRT, NAME_COPYRT, true, true));
		addPredicate(newSchemaProperty(BASE + NAME_CUSTDN,
				LABL_CUSTDN, NAME_CUSTDN, false));
		addPredicate(newSchemaProperty(BASE + NAME_DESCTR,
				LABL_DESCTR, NAME_DESCTR, false));
		addPredicate(newSchemaProperty(BASE + NAME_DISCTS,
				LABL_DISCTS, NAME_DISCTS, true, false));
		addPredicate(newSchemaProperty(BASE + NAME_SUBXMT,
				LABL_SUBXMT, NAME_SUBXMT, true, false));
		addPredicate(newSchemaProperty(BASE + NAME_EIRDIS,
				LABL_EIRDIS, NAME_EIRDIS, true, false));
		addPredicate(newSchemaProperty(BASE + NAME_EIRXMT,
				LABL_EIRXMT, NAME_EIRXMT, true, false));
		addPredicate(newSchemaProperty(BASE + NAME_FOIDIS,
				LABL_FOIDIS, NAME_FOIDIS, true, false));
		addPredicate(newSchemaProperty(BASE + NAME_FOIXMT,
				LABL_FOIXMT, NAME_FOIXMT, true, false));
		addPredicate(newSchemaProperty(BASE + NAME_FOIREL,
				LABL_FOIREL, NAME_FOIREL, false));
		addPredicate(newSchemaProperty(BASE + NAME_FOIDAT,
				LABL_FOIDAT, NAME_FOIDAT, true, false));
		addPredicate(newSchemaProperty(BASE + NAME_FOIREV,
				LABL_FOIREV, NAME_FOIREV, false));
		addPredicate(newSchemaProperty(BASE + SUFF_GRPACC,
				LABL_GRPACC, NAME_GRPACC, false));
		addPredicate(newSchemaProperty(BASE + SUFF_ACCLST,
				LABL_ACCLST, NAME_ACCLST, false));
		addPredicate(newSchemaProperty(BASE + NAME_FOILDR,
				LABL_FOILDR, NAME_FOILDR, false));
		addPredicate(newSchemaProperty(BASE + NAME_PREMRK,
				LABL_PREMRK, NAME_PREMRK, false));
		addPredicate(newSchemaProperty(BASE + NAME_PROMRK,
				LABL_PROMRK, NAME_PROMRK, false));
		addPredicate(newSchemaProperty(BASE + NAME_CHGDAT,
				LABL_CHGDAT, NAME_CHGDAT, true, false));
		addPredicate(newSchemaProperty(BASE + NAME_EXPDAT,
				LABL_EXPDAT, NAME_EXPDAT, true, false));
		// Subject terms register under "subject"-prefixed URIs: looking up "category" returns BASE
		// followed by "subjectCategory".
		addPredicate(newSchemaProperty(BASE + SUFF_CATGRY,
				LABL_CATGRY, NAME_CATGRY, true, false));
		// Example with a prefix: "DC.keyword" is reduced to "keyword" by expandPredicate and
		// returns BASE followed by "subjectKeyword".
		addPredicate(newSchemaProperty(BASE + SUFF_KEYWRD,
				LABL_KEYWRD, NAME_KEYWRD, true, false));
		addPredicate(newSchemaProperty(BASE + SUFF_PROCID,
				LABL_PROCID, NAME_PROCID, true, false));
		addPredicate(newSchemaProperty(BASE + SUFF_PROGRM,
				LABL_PROGRM, NAME_PROGRM, false));
		addPredicate(newSchemaProperty(BASE + SUFF_PROJCT,
				LABL_PROJCT, NAME_PROJCT, false));

		// Schemes go through the three-argument factory, so both flags are false for each scheme
		// registered here.
		addScheme(newSchemaProperty(BASE + NAME_GMSAES,
				LABL_GMSAES, NAME_GMSAES));
		addScheme(newSchemaProperty(BASE + NAME_GMSTES,
				LABL_GMSTES, NAME_GMSTES));
		addScheme(newSchemaProperty(BASE + NAME_ERICEN,
				LABL_ERICEN, NAME_ERICEN));
		addScheme(newSchemaProperty(BASE + NAME_GCLENC,
				LABL_GCLENC, NAME_GCLENC));
		addScheme(newSchemaProperty(BASE + NAME_GDSCAT,
				LABL_GDSCAT, NAME_GDSCAT));
		addScheme(newSchemaProperty(BASE + NAME_IEELOM,
				LABL_IEELOM, NAME_IEELOM));
		addScheme(newSchemaProperty(BASE + NAME_ONSSNC,
				LABL_ONSSNC, NAME_ONSSNC));
		addScheme(newSchemaProperty(BASE + NAME_W3CWAI,
				LABL_W3CWAI, NAME_W3CWAI));
		addScheme(newSchemaProperty(BASE + NAME_YES_NO,
				LABL_YES_NO, NAME_YES_NO));
	}

	/**
	 * Scheme factory: constructs the property directly with both flags false.
	 */
	protected static final SchemaProperty newSchemaProperty(final String uri, final String label, final String name) {
		return new UKeGMSProperty(uri, label, name, false, false);
	}

	/**
	 * Routes to the five-argument form with uriEncoding false.
	 */
	protected static final SchemaProperty newSchemaProperty(final String uri, final String label, final String name, final boolean encoding) {
		return newSchemaProperty(uri, label, name, encoding, false);
	}

	/**
	 * Passes both flags straight to UKeGMSProperty; this is the form used by predicate entries
	 * that need uriEncoding true.
	 */
	protected static final SchemaProperty newSchemaProperty(final String uri, final String label, final String name, final boolean encoding, final boolean uriEncoding) {
		return new UKeGMSProperty(uri, label, name, encoding, uriEncoding);
	}

	/**
	 * Keying by the lower-cased name lets later lookups match in any case. A second property whose
	 * name lower-cases to the same key replaces the first. A null name fails at toLowerCase before
	 * it reaches the map.
	 */
	protected static final void addPredicate(final SchemaProperty predicate) {
		final String name = predicate.getName();
		PREDICATES.put(name.toLowerCase(), predicate);
	}

	/**
	 * Same keying and replacement rule as addPredicate, applied to SCHEMES.
	 */
	protected static final void addScheme(final SchemaProperty scheme) {
		final String name = scheme.getName();
		SCHEMES.put(name.toLowerCase(), scheme);
	}

	/**
	 * Returns the registered URI when the element name is known, and otherwise returns the
	 * predicate argument unchanged.
	 */
	public final String expandPredicate(final String name, final String predicate) {
		// Both arguments are checked before any recursion, so each recursive call repeats this
		// check on values already known to be non-null.
		if ( name == null || predicate == null) {
			throw new IllegalArgumentException("Null arguments not permitted.");
		}

		// a qualified name is resolved by its part after the first dot
		final int dotIdx = name.indexOf(".");
		// Each pass removes text up to the first dot and recurses: "a.b.c" becomes "b.c", then
		// "c". "eGMS.disposalDate" becomes "disposalDate" and returns BASE followed by
		// "disposalDate". A trailing dot leaves an empty name, which matches no registered key and
		// yields the fallback.
		if (dotIdx > -1) {
			final String element = name.substring(dotIdx + 1, name.length());
			return this.expandPredicate(element, predicate);
		}

		// Matching ignores case, so "DISPOSALDATE" finds the same entry as "disposalDate".
		if (this.hasPredicate(name)) {
			return this.getPredicateUri(name);
		} else {
			// For an unknown element, the caller's own predicate string passes through unchanged.
			return predicate;
		}
	}

	/**
	 * Expects a non-null argument; expandPredicate has already checked it.
	 */
	private final boolean hasPredicate(final String predicate) {
		return PREDICATES.containsKey(predicate.toLowerCase());
	}

	/**
	 * Returns null for an unregistered name instead of throwing; expandPredicate never reaches
	 * that case because it calls hasPredicate first.
	 */
	protected final String getPredicateUri(final String predicate) {
		if (predicate == null) {
			throw new IllegalArgumentException("Null predicate not permitted.");
		}

		String result = null;
		final SchemaProperty property = getNamedPredicateProperty(predicate);
		if (property != null) {
			result = property.getUri();
		}

		return result;
	}

	/**
	 * Lower-cases the name before lookup, so a null name throws NullPointerException here rather
	 * than IllegalArgumentException; an unknown name returns null.
	 */
	public final SchemaProperty getNamedPredicateProperty (final String name) {
		return (SchemaProperty) PREDICATES.get(name.toLowerCase());
	}

	/**
	 * Unlike expandPredicate, the name is used whole with no dot stripping, so "eGMS.YesNo" is not
	 * found and the scheme argument is returned. A null scheme argument is allowed and comes back
	 * as null when the name is unknown.
	 */
	protected final String expandScheme(final String name, final String scheme) {
		String result = scheme;

		if (name == null) {
			throw new IllegalArgumentException("Null component not permitted.");
		}

		// Matching ignores case: "yesno" resolves to BASE followed by "YesNo".
		if (this.hasScheme(name)) {
			result = getSchemeUri(name);
		}

		return result;
	}

	private final boolean hasScheme(String scheme) {
		return SCHEMES.containsKey(scheme.toLowerCase());
	}

	/**
	 * Returns null for an unknown scheme; expandScheme calls it only after hasScheme has
	 * succeeded.
	 */
	protected final String getSchemeUri(final String scheme) {
		if (scheme == null) {
			throw new IllegalArgumentException("Null scheme not permitted.");
		}

		String result = null;

		final SchemaProperty property = (SchemaProperty) SCHEMES.get(scheme.toLowerCase());
		if (property != null) {
			result = property.getUri();
		}

		return result;
	}

	/**
	 * The same namespace that begins every registered predicate and scheme URI.
	 */
	public final String getUri() {
		return BASE;
	}

	public final String getDefaultPrefix() {
		return PREFIXES[0];
	}

	/**
	 * Result comes from copyPrefixes applied to PREFIXES, with "eGMS" in first position.
	 */
	public final String[] getAllPrefixes() {
		return copyPrefixes(PREFIXES);
	}

	/**
	 * Unconditional; providesQualifiersFor decides which schema URI the qualifiers apply to.
	 */
	public final boolean providesQualifiers() {
		return true;
	}

	/**
	 * Exact, case-sensitive string comparison with DublinCore.BASE, so any other URI returns
	 * false, including one that differs only in case or by a trailing character.
	 */
	public final boolean providesQualifiersFor(final String uri) {
		if (uri == null) {
			throw new IllegalArgumentException("Null schema URI not permitted.");
		}

		return uri.equals(DublinCore.BASE);
	}

	/**
	 * Read-only view over the predicate properties only; schemes are excluded, and callers cannot
	 * add or remove entries through it.
	 */
	public final Collection getPredicates() {
		return Collections.unmodifiableCollection(PREDICATES.values());
	}

	public final String getName() {
		return NAME;
	}
}
