/*
 * Restores a wallet card from its encrypted XML file and writes it back as an encrypted copy of a
 * field template taken from the app's assets. importFile decrypts and parses the card and takes
 * the card type from the first element under root. It then reads each tag into the matching record
 * object and hands that record to the fill method for its type. Each fill method parses its asset
 * template into the shared static document, sets the Text of every Field whose Id it knows, and
 * calls writeXmlFile. writeXmlFile serializes that same document, encrypts it and stores it at the
 * card's own path, so one import must finish before another begins.
 */
package app.wallet2;

import streams.StreamUtils;
import app.AppState;
import app.StorageUtils;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Every member is static and the class is abstract, so it is used only through the class name. The
 * static fields below carry parsed state from importFile into the fill methods and on to
 * writeXmlFile.
 */
public abstract class CardXmlUtils {

    /**
     * Holds the template asset stream opened by the most recent fill method. Each fill call
     * reassigns it, and the parser reads it through to the end.
     */
    public static InputStream inputStream;
    /**
     * The factory and builder are created again before every parse, in importFile and in each fill
     * method. No call relies on a value left here by an earlier one, so after a call they belong
     * to the last document parsed.
     */
    public static DocumentBuilderFactory factory;
    public static DocumentBuilder documentBuilder;
    /**
     * Only importFile assigns this, pointing it at the root of the decrypted card document. The
     * fill methods and writeXmlFile do not read it.
     */
    public static Element rootElement;
    /**
     * This is the single DOM that writeXmlFile serializes. importFile first points it at the
     * decrypted card, and each fill method then replaces it with its parsed template. So the
     * template, not the card, is what reaches the file. A fill method's parse must therefore run
     * before its call to writeXmlFile.
     */
    public static Document document;

    /**
     * Reads the card at cardFilePath, decrypts it and rebuilds it through the template for its
     * type, writing the result back to the same path. Every exception from reading, decryption,
     * parsing or a fill method ends in the outer catch and is only printed, so the caller gets no
     * signal. If the failure happens before any fill method runs, the file on disk is left as it
     * was.
     */
    public static void importFile(Context context, String cardFilePath) {
        try {
            // The whole file is read into one String before anything else happens.
            // InputStreamReader decodes it with the platform default charset, which on Android is
            // UTF-8.
            FileInputStream fis = new FileInputStream(new File(cardFilePath));
            InputStreamReader isr = new InputStreamReader(fis);
            char data[] = new char[fis.available()];
            isr.read(data);
            String readFileText = new String(data);

            // Both streams are closed here, before the same path is opened again for writing by a
            // fill method further down.
            isr.close();
            fis.close();

            // The stored file is encrypted; decrypt it before parsing
            InputStream fileStream = new ByteArrayInputStream(readFileText.getBytes("UTF-8"));
            // The text is turned back into UTF-8 bytes, and streamToString makes a String of them
            // again; that String is what AesCrypto.decrypt takes. The decrypted String then
            // becomes a UTF-8 stream for the parser. A failure in decryption or parsing jumps to
            // the outer catch, and no file is written.
            InputStream decryptedStream = StreamUtils.toInputStream(AesCrypto.decrypt(StreamUtils.streamToString(fileStream)), "UTF-8");

            // A new factory and builder are made for this parse and stored in the shared fields,
            // where the fill methods overwrite them again later.
            factory = DocumentBuilderFactory.newInstance();
            documentBuilder = factory.newDocumentBuilder();
            // Parsing replaces the shared document. The NodeList taken below stays tied to this
            // card document even after a fill method reassigns the field, so later loop passes
            // still see the card's own elements.
            document = documentBuilder.parse(new InputSource(decryptedStream));
            rootElement = document.getDocumentElement();

            // The type stays empty unless the block below finds it. An empty type matches none of
            // the branches, so in that case no template is filled and nothing is written.
            String cardTypeXml = "";
            NodeList rootNodelist = null;

            try {
                // getElementsByTagName searches the whole card document, so every element named
                // root is listed, wherever it sits. Only the first one supplies the card type.
                rootNodelist = document.getElementsByTagName("root");
                if (rootNodelist.getLength() > 0) {
                    Node rootNode = rootNodelist.item(0);
                    NodeList ChildNodeList = rootNode.getChildNodes();
                    // Index 1 is used, not 0. When the file has whitespace between <root> and its
                    // first element, item 0 is that whitespace text node and item 1 is the first
                    // element; for example, <root>\n  <X> gives the type X. With fewer than two
                    // children, item(1) is null, getNodeName throws, the inner catch prints it,
                    // and the type stays empty.
                    Node node = ChildNodeList.item(1);
                    cardTypeXml = node.getNodeName();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Each root element is handled with the type found under the first one, and every pass
            // writes to the same cardFilePath. With several root elements, the file that remains
            // is the one from the last pass.
            for (int i = 0; i < rootNodelist.getLength(); i++) {

                // Tags are looked up within this root element, so values from another root are not
                // mixed in. getChildText still searches all descendants of it, not only its direct
                // children.
                Element element = (Element) rootNodelist.item(i);
                // The type name is compared with the string form of each CardType2 constant, and
                // only the first equal branch runs. A name that matches no constant runs no
                // branch, so that pass writes nothing.
                if (cardTypeXml.equals(AppState.CardType2.BankAccount.toString())) {

                    new StringBuilder().append("BankAccount: ").append(cardTypeXml);

                    BankAccount bank = new BankAccount();
                    // Several tags go into setters of other names, for example "bank_name" goes
                    // into setCardName and "swift_code" into setEmail. fillBankAccountTemplate
                    // reads the getters back with the same pairing, so a setter here and its
                    // getter there must be changed together.
                    bank.setNickname(getChildText(element, "card_name"));
                    bank.setCardName(getChildText(element, "bank_name"));
                    bank.setBankName(getChildText(element, "account_no"));
                    bank.setAccountNumber(getChildText(element, "account_holder"));
                    bank.setTypeOfAccount(getChildText(element, "account_type"));
                    bank.setPinNumber(getChildText(element, "pin"));
                    bank.setEmailAddress(getChildText(element, "email"));
                    bank.setMotherName(getChildText(element, "mother_name"));
                    bank.setSurname(getChildText(element, "surname"));
                    bank.setSortCodeNumber(getChildText(element, "sort_code"));
                    bank.setEmail(getChildText(element, "swift_code"));
                    bank.setNotes(getChildText(element, "aba_routing_no"));
                    bank.setPin2(getChildText(element, "pin2"));
                    bank.setLink(getChildText(element, "url"));
                    bank.setCustom1(getChildText(element, "custom1"));
                    bank.setCustom2(getChildText(element, "custom2"));
                    bank.setCustom3(getChildText(element, "custom3"));
                    bank.setCustom4(getChildText(element, "custom4"));
                    bank.setCustom5(getChildText(element, "Custom5"));
                    // fillBankAccountTemplate opens getWalletLocation() as its output file, so
                    // storing cardFilePath here rewrites the card at the path it was read from.
                    bank.setWalletLocation(cardFilePath);

                    // The fill method can throw IOException. It is caught by the outer catch of
                    // importFile, which ends the loop as well, so any later root elements are not
                    // processed.
                    fillBankAccountTemplate(context, bank);

                } else if (cardTypeXml.equals(AppState.CardType2.BusinessCard.toString())) {
                    String cardName = cardTypeXml;
                    new StringBuilder().append("BusinessCard: ").append(cardName);

                    BusinessCardRecord card = new BusinessCardRecord();
                    // parseInt needs an id tag holding an integer. For a missing tag, getChildText
                    // gives "", and parseInt("") throws NumberFormatException. That goes straight
                    // to the outer catch, before fillBusinessCardTemplate is reached, so no
                    // business card file is written.
                    card.setId(Integer.parseInt(getChildText(element, "id")));
                    card.setTitle(getChildText(element, "card_name"));
                    card.setName(getChildText(element, "name"));
                    card.setCompany(getChildText(element, "company"));
                    card.setMobile(getChildText(element, "cell"));
                    card.setTelephone(getChildText(element, "telephone"));
                    card.setEmail(getChildText(element, "email"));
                    card.setFax(getChildText(element, "fax"));
                    card.setAddress(getChildText(element, "address"));
                    card.setUrl(getChildText(element, "url"));
                    card.setCustom1(getChildText(element, "custom1"));
                    card.setCustom2(getChildText(element, "custom3"));
                    // custom3 is read into both custom2 and custom3, and the custom2 tag is never
                    // read. The Notes field in the template will show custom3 twice.
                    card.setCustom3(getChildText(element, "custom3"));
                    card.setCustom4(getChildText(element, "custom4"));
                    card.setCustom5(getChildText(element, "custom5"));
                    // For business cards the output path travels in the location, and
                    // fillBusinessCardTemplate opens card.getLocation() as its target file.
                    card.setLocation(cardFilePath);

                    // The fill method points the shared document at the business card template.
                    // The loop keeps its own reference to the card's root list, so the next pass
                    // is unaffected.
                    fillBusinessCardTemplate(context, card);

                } else if (cardTypeXml.equals(AppState.CardType2.BusinessInfo.toString())) {

                    // Each tag here goes into the setter of the matching name, and
                    // fillBusinessInfoTemplate reads the same getters back. For example, rewards
                    // is written under "Reward" and establish_date under "Established Date".
                    BusinessInfo businessInfo = new BusinessInfo();
                    businessInfo.setCardName(getChildText(element, "card_name"));
                    businessInfo.setCompanyName(getChildText(element, "company_name"));
                    businessInfo.setEstablishDate(getChildText(element, "establish_date"));
                    businessInfo.setRating(getChildText(element, "rating"));
                    businessInfo.setBusinessStatus(getChildText(element, "business_status"));
                    businessInfo.setRewards(getChildText(element, "rewards"));
                    businessInfo.setMediaResponse(getChildText(element, "media_response"));
                    businessInfo.setCustom1(getChildText(element, "custom1"));
                    businessInfo.setCustom2(getChildText(element, "custom2"));
                    businessInfo.setCustom3(getChildText(element, "custom3"));
                    businessInfo.setCustom4(getChildText(element, "custom4"));
                    businessInfo.setCustom5(getChildText(element, "custom5"));
                    // fillBusinessInfoTemplate opens getWalletLocation() as its target, so this
                    // path decides where the filled template is stored.
                    businessInfo.setWalletLocation(cardFilePath);

                    fillBusinessInfoTemplate(context, businessInfo);

                } else if (cardTypeXml.equals(AppState.CardType2.CreditCard.toString())) {

                    new StringBuilder().append("CreditCard: ").append(cardTypeXml);

                    CreditCard card = new CreditCard();
                    // As with bank accounts, some tags go into setters with other names, and
                    // fillCreditCardTemplate reads the same getters back. provider_name goes to
                    // setCardNumber and is shown under "Card Type". name_on_card goes to setCvv
                    // and is shown under "Name On Card". digit_cvc goes to setSecurityCode. A
                    // setter changed here needs its getter changed there.
                    card.setCardName(getChildText(element, "card_name"));
                    card.setCardNumber(getChildText(element, "provider_name"));
                    card.setCardNo(getChildText(element, "card_number"));
                    card.setExpiryDate(getChildText(element, "expiration_date"));
                    card.setCvv(getChildText(element, "name_on_card"));
                    card.setSecurityCode(getChildText(element, "digit_cvc"));
                    card.setIssueDate(getChildText(element, "issuing_date"));
                    card.setPinNumber(getChildText(element, "pin"));
                    card.setCardPassword(getChildText(element, "card_password"));
                    card.setStartDate(getChildText(element, "start_date"));
                    card.setExpiryYear(getChildText(element, "phone_no"));
                    card.setUrl(getChildText(element, "url"));
                    card.setUserName(getChildText(element, "user_name"));
                    card.setUserPassword(getChildText(element, "user_password"));
                    card.setCustom1(getChildText(element, "custom1"));
                    card.setCustom2(getChildText(element, "custom2"));
                    card.setCustom3(getChildText(element, "custom3"));
                    card.setCustom4(getChildText(element, "custom4"));
                    card.setCustom5(getChildText(element, "custom5"));
                    // fillCreditCardTemplate opens getWalletLocation() for writing, so the credit
                    // card is rewritten in place at cardFilePath.
                    card.setWalletLocation(cardFilePath);

                    fillCreditCardTemplate(context, card);

                } else if (cardTypeXml.equals(AppState.CardType2.GeneralPurpose.toString())) {

                    GeneralPurposeRecord note = new GeneralPurposeRecord();
                    note.setTitle(getChildText(element, "card_name"));
                    note.setTitle(getChildText(element, "title"));
                    // Ten custom tags are read for this type, where the other types read five.
                    // fillSecureNoteTemplate joins all ten into its Notes field.
                    note.setCustom1(getChildText(element, "custom1"));
                    note.setCustom2(getChildText(element, "custom2"));
                    note.setCustom3(getChildText(element, "custom3"));
                    note.setCustom4(getChildText(element, "custom4"));
                    note.setCustom5(getChildText(element, "custom5"));
                    note.setCustom6(getChildText(element, "custom6"));
                    note.setCustom7(getChildText(element, "custom7"));
                    note.setCustom8(getChildText(element, "custom8"));
                    note.setCustom9(getChildText(element, "custom9"));
                    note.setCustom10(getChildText(element, "custom10"));
                    note.setCustom10(getChildText(element, "custom10"));
                    // The path is stored through setLocation, while fillSecureNoteTemplate opens
                    // note.getCardName(). Writing therefore depends on what getCardName returns
                    // for this record.
                    note.setLocation(cardFilePath);

                    // After this call the shared document holds the secure note template, and
                    // writeXmlFile has already stored it at the path that fillSecureNoteTemplate
                    // opened.
                    fillSecureNoteTemplate(context, note);

                } else if (cardTypeXml.equals(AppState.CardType2.HealthandHygiene.toString())) {

                    new StringBuilder().append("HealthandHygiene: ").append(cardTypeXml);

                    Health card = new Health();
                    card.setCardName(getChildText(element, "card_name"));
                    card.setCardTitle(getChildText(element, "card_title"));
                    card.setIdNumber(getChildText(element, "id_number"));
                    card.setBloodGroup(getChildText(element, "blood_group"));
                    card.setPlan(getChildText(element, "plan"));
                    card.setTelephone(getChildText(element, "telephone"));
                    card.setInfectionAllergy(getChildText(element, "infection_alergy"));
                    card.setHealthNo(getChildText(element, "health_no"));
                    card.setEmergencyNo(getChildText(element, "emergency_no"));
                    card.setUrl(getChildText(element, "url"));
                    card.setUserName(getChildText(element, "user_name"));
                    card.setPassword(getChildText(element, "password"));
                    card.setCustom1(getChildText(element, "custom1"));
                    card.setCustom2(getChildText(element, "custom2"));
                    card.setCustom3(getChildText(element, "custom3"));
                    card.setCustom4(getChildText(element, "custom4"));
                    card.setCustom5(getChildText(element, "custom5"));
                    // fillHealthTemplate opens getWalletLocation() as its output, so the health
                    // card is written back to the path it came from.
                    card.setWalletLocation(cardFilePath);

                    fillHealthTemplate(context, card);

                } else if (cardTypeXml.equals(AppState.CardType2.License.toString())) {

                    new StringBuilder().append("License: ").append(cardTypeXml);

                    DriverLicense driver = new DriverLicense();
                    driver.setCardName(getChildText(element, "card_name"));
                    driver.setHolderName(getChildText(element, "lisense_holder"));
                    driver.setLicenseNo(getChildText(element, "lisense_no"));
                    // Several license tags also travel through setters with other names.
                    // city_location goes into setState and is shown under "City/Location". class
                    // goes into setNotes and is shown under "Class". custom1 goes into setWebsite
                    // and starts the Notes text. Each of these pairs must change together with
                    // fillLicenseTemplate.
                    driver.setState(getChildText(element, "city_location"));
                    driver.setBirthDate(getChildText(element, "date_issued"));
                    driver.setExpirationDate(getChildText(element, "expiration_date"));
                    driver.setSsn(getChildText(element, "nic_or_any_no"));
                    driver.setLink(getChildText(element, "url"));
                    driver.setZipCode(getChildText(element, "state_province"));
                    driver.setNotes(getChildText(element, "class"));
                    driver.setPhoneNo(getChildText(element, "phone_no"));
                    driver.setWebsite(getChildText(element, "custom1"));
                    driver.setCustom2(getChildText(element, "custom2"));
                    driver.setCustom3(getChildText(element, "custom3"));
                    driver.setCustom4(getChildText(element, "custom4"));
                    driver.setCustom5(getChildText(element, "custom5"));
                    // For licenses, the output path travels in the title: fillLicenseTemplate
                    // opens driver.getTitle() as its target file, so setTitle has to keep holding
                    // cardFilePath.
                    driver.setTitle(cardFilePath);

                    fillLicenseTemplate(context, driver);

                } else if (cardTypeXml.equals(AppState.CardType2.Passport.toString())) {

                    new StringBuilder().append("Passport: ").append(cardTypeXml);

                    Passport passport = new Passport();
                    passport.setCardName(getChildText(element, "card_name"));
                    passport.setGivenName(getChildText(element, "given_name"));
                    passport.setSurName(getChildText(element, "sur_name"));
                    passport.setPassportNo(getChildText(element, "passport_no"));
                    passport.setDateIssued(getChildText(element, "date_issued"));
                    passport.setExpirationDate(getChildText(element, "expiration_date"));
                    passport.setGender(getChildText(element, "gender"));
                    passport.setDateOfBirth(getChildText(element, "date_of_birth"));
                    passport.setPlaceOfBirth(getChildText(element, "place_of_birth"));
                    passport.setNationality(getChildText(element, "nationality"));
                    passport.setAuthority(getChildText(element, "authority"));
                    passport.setType(getChildText(element, "type"));
                    passport.setCustom1(getChildText(element, "custom1"));
                    passport.setCustom2(getChildText(element, "custom2"));
                    passport.setCustom3(getChildText(element, "custom3"));
                    passport.setCustom4(getChildText(element, "custom4"));
                    passport.setCustom5(getChildText(element, "custom5"));
                    // fillPassportTemplate opens getWalletLocation(), so this is where the filled
                    // passport template is written.
                    passport.setWalletLocation(cardFilePath);

                    fillPassportTemplate(context, passport);

                } else if (cardTypeXml.equals(AppState.CardType2.IdCard.toString())) {

                    new StringBuilder().append("IdCard: ").append(cardTypeXml);

                    IdCard card = new IdCard();
                    // card_name goes into setCardType, which fillIdCardTemplate writes under
                    // "Label". card_title goes into setCardTitle.
                    card.setCardType(getChildText(element, "card_name"));
                    card.setCardTitle(getChildText(element, "card_title"));
                    card.setCountryOfOrigin(getChildText(element, "country_org"));
                    card.setIdNumber(getChildText(element, "id_no"));
                    card.setName(getChildText(element, "name"));
                    card.setCountry(getChildText(element, "country"));
                    card.setEmail(getChildText(element, "email"));
                    card.setCustom1(getChildText(element, "custom1"));
                    card.setCustom2(getChildText(element, "custom2"));
                    card.setCustom3(getChildText(element, "custom3"));
                    card.setCustom4(getChildText(element, "custom4"));
                    card.setCustom5(getChildText(element, "custom5"));
                    // fillIdCardTemplate opens getWalletLocation() as its output file, so this
                    // keeps the ID card at the path it was read from.
                    card.setWalletLocation(cardFilePath);

                    fillIdCardTemplate(context, card);
                }
            }
        } catch (Exception e) {
            // Anything thrown inside lands here and is printed, not passed on. That includes a
            // fill method's IOException and any runtime exception raised while reading a
            // template's nodes.
            e.printStackTrace();
        }
    }

    /**
     * Opens the card file for writing, then parses the bank account template asset into the shared
     * document and writes the record's values into it, field by field. writeXmlFile then
     * serializes that document and stores it encrypted at the same path. If the asset cannot be
     * opened or parsed, the catch prints the error and document still holds what it held before.
     * When called from importFile, that is the decrypted card, and writeXmlFile stores it.
     */
    public static void fillBankAccountTemplate(Context context, BankAccount bankAccount) throws IOException {
        File bankAccountFile = new File(bankAccount.getWalletLocation());
        FileOutputStream fileOutputStream = null;
        try {
            // Creating a FileOutputStream on an existing file truncates it at once. Until
            // writeXmlFile stores the new text, the card file is empty.
            fileOutputStream = new FileOutputStream(bankAccountFile);
        } catch (FileNotFoundException e) {
            Log.e("FileNotFoundException", e.toString());
        }

        try {
            inputStream = context.getAssets().open("BankAccounts.xml");
            factory = DocumentBuilderFactory.newInstance();
            documentBuilder = factory.newDocumentBuilder();
            // This parse replaces the shared document, which is what lets writeXmlFile serialize
            // the filled template later without being passed it.
            document = documentBuilder.parse(inputStream);

            // Each Field in the template must hold an Id and a Text element with text inside. On a
            // missing element item(0) is null, and an empty Text has no first child. The resulting
            // NullPointerException is not one of the caught types, so it leaves this method and
            // reaches importFile's catch.
            NodeList fieldList = document.getElementsByTagName("Field");

            for (int i = 0; i < fieldList.getLength(); ++i) {
                Element field = (Element) fieldList.item(i);
                Node idNode = field.getElementsByTagName("Id").item(0).getFirstChild();
                String value = idNode.getNodeValue();
                idNode.setNodeValue(value);
                NodeList textNodeList = field.getElementsByTagName("Text");
                // Only the first child of the first Text element is changed. Any further Text
                // elements in the same Field keep their template values.
                Node textNode = textNodeList.item(0).getFirstChild();

                // Ids are matched after trim(), so spaces or newlines around the Id text in the
                // template do not matter, while letter case and inner spacing must match exactly.
                // A Field whose Id has no case here keeps the template's own text.
                switch (idNode.getNodeValue().trim()) {
                    case "Title":
                        // Title takes the nickname, which importFile filled from the card_name
                        // tag.
                        textNode.setNodeValue(bankAccount.getNickname());
                        break;
                    // The pairing follows importFile. account_holder was stored through
                    // setAccountNumber, so "Account Title" reads getAccountNumber(). account_no
                    // went into setBankName and appears under "Account Number". bank_name went
                    // into setCardName and appears under "Bank Name".
                    case "Account Title":
                        textNode.setNodeValue(bankAccount.getAccountNumber());
                        break;
                    case "Account Number":
                        textNode.setNodeValue(bankAccount.getBankName());
                        break;
                    case "Bank Name":
                        textNode.setNodeValue(bankAccount.getCardName());
                        break;
                    case "Account Type":
                        textNode.setNodeValue(bankAccount.getTypeOfAccount());
                        break;
                    case "PIN":
                        textNode.setNodeValue(bankAccount.getPinNumber());
                        break;
                    case "Email Address":
                        textNode.setNodeValue(bankAccount.getEmailAddress());
                        break;
                    case "Mother's Maiden Name":
                        textNode.setNodeValue(bankAccount.getMotherName());
                        break;
                    case "Sort Code":
                        textNode.setNodeValue(bankAccount.getSortCodeNumber());
                        break;
                    // swift_code was stored through setEmail, so the BIC/Swift field reads
                    // getEmail(). ABA/Routing below reads getNotes(), filled from aba_routing_no.
                    case "BIC/Swift Code":
                        textNode.setNodeValue(bankAccount.getEmail());
                        break;
                    case "ABA/Routing No.":
                        textNode.setNodeValue(bankAccount.getNotes());
                        break;
                    // TIN receives getPin2(), which importFile filled from the pin2 tag.
                    case "TIN":
                        textNode.setNodeValue(bankAccount.getPin2());
                        break;
                    case "URL":
                        textNode.setNodeValue(bankAccount.getLink());
                        break;
                    case "Notes":
                        // The five custom values are joined with newlines into one Notes text. For
                        // example, custom1 "a", custom2 "b" and the other three empty give
                        // "a\nb\n\n\n". A null among them would appear as the word null, through
                        // string concatenation.
                        textNode.setNodeValue(bankAccount.getCustom1() + "\n" + bankAccount.getCustom2() + "\n" + bankAccount.getCustom3() + "\n" + bankAccount.getCustom4() + "\n" + bankAccount.getCustom5());
                        break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }

        fileOutputStream.close();
        // Called after the output stream is closed. writeXmlFile serializes the shared document,
        // which here is normally the filled bank account template.
        writeXmlFile(bankAccountFile);
    }

    /**
     * Same flow as fillBankAccountTemplate, using the BusinessCards.xml template. The target path
     * is read from card.getLocation().
     */
    public static void fillBusinessCardTemplate(Context context, BusinessCardRecord card) throws IOException {
        File businessCardFile = new File(card.getLocation());
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(businessCardFile);
        } catch (FileNotFoundException e) {
            Log.e("FileNotFoundException", e.toString());
        }

        try {
            // Same steps as fillBankAccountTemplate, with the business card template asset. Its
            // Ids are matched by trimmed text as well.
            inputStream = context.getAssets().open("BusinessCards.xml");
            factory = DocumentBuilderFactory.newInstance();
            documentBuilder = factory.newDocumentBuilder();
            document = documentBuilder.parse(inputStream);

            NodeList fieldList = document.getElementsByTagName("Field");

            for (int i = 0; i < fieldList.getLength(); i++) {
                Element field = (Element) fieldList.item(i);
                Node idNode = field.getElementsByTagName("Id").item(0).getFirstChild();
                idNode.setNodeValue(idNode.getNodeValue());
                NodeList textNodeList = field.getElementsByTagName("Text");
                Node textNode = textNodeList.item(0).getFirstChild();

                // Only the ten Ids listed here are written, and any other Field in the business
                // card template keeps its default text.
                switch (idNode.getNodeValue().trim()) {
                    case "Title":
                        textNode.setNodeValue(card.getTitle());
                        break;
                    case "Name":
                        textNode.setNodeValue(card.getName());
                        break;
                    case "Company":
                        textNode.setNodeValue(card.getCompany());
                        break;
                    case "Mobile Number":
                        textNode.setNodeValue(card.getMobile());
                        break;
                    case "Telephone":
                        textNode.setNodeValue(card.getTelephone());
                        break;
                    case "Email Address":
                        textNode.setNodeValue(card.getEmail());
                        break;
                    case "Fax":
                        textNode.setNodeValue(card.getFax());
                        break;
                    case "Address":
                        textNode.setNodeValue(card.getAddress());
                        break;
                    case "URL":
                        textNode.setNodeValue(card.getUrl());
                        break;
                    case "Notes":
                        // Five custom values joined by newlines. With all five empty, the Notes
                        // text is "\n\n\n\n", four newlines.
                        textNode.setNodeValue(card.getCustom1() + "\n" + card.getCustom2() + "\n" + card.getCustom3() + "\n" + card.getCustom4() + "\n" + card.getCustom5());
                        break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }

        fileOutputStream.close();
        writeXmlFile(businessCardFile);
    }

    /**
     * Truncates the file at getWalletLocation(), parses the business info template asset into the
     * shared document, fills the known Ids and hands the file to writeXmlFile. Parse and asset
     * errors are only printed, and writeXmlFile still runs afterwards on whatever document then
     * holds.
     */
    public static void fillBusinessInfoTemplate(Context context, BusinessInfo businessInfo) throws IOException {
        File businessInfoFile = new File(businessInfo.getWalletLocation());
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(businessInfoFile);
        } catch (FileNotFoundException e) {
            Log.e("FileNotFoundException", e.toString());
        }

        try {
            inputStream = context.getAssets().open("BusinessInfos.xml");
            factory = DocumentBuilderFactory.newInstance();
            documentBuilder = factory.newDocumentBuilder();
            document = documentBuilder.parse(inputStream);

            NodeList fieldList = document.getElementsByTagName("Field");

            for (int i = 0; i < fieldList.getLength(); i++) {
                Element field = (Element) fieldList.item(i);
                Node idNode = field.getElementsByTagName("Id").item(0).getFirstChild();
                idNode.setNodeValue(idNode.getNodeValue());
                NodeList textNodeList = field.getElementsByTagName("Text");
                Node textNode = textNodeList.item(0).getFirstChild();

                // Each case reads the getter whose setter importFile filled from the tag of the
                // same name; rewards, for example, appears under "Reward".
                switch (idNode.getNodeValue().trim()) {
                    case "Title":
                        textNode.setNodeValue(businessInfo.getCardName());
                        break;
                    case "Company Name":
                        textNode.setNodeValue(businessInfo.getCompanyName());
                        break;
                    case "Established Date":
                        textNode.setNodeValue(businessInfo.getEstablishDate());
                        break;
                    case "Rating":
                        textNode.setNodeValue(businessInfo.getRating());
                        break;
                    case "Business Status":
                        textNode.setNodeValue(businessInfo.getBusinessStatus());
                        break;
                    case "Reward":
                        textNode.setNodeValue(businessInfo.getRewards());
                        break;
                    case "Media Response":
                        textNode.setNodeValue(businessInfo.getMediaResponse());
                        break;
                    case "Notes":
                        // Notes joins custom1 to custom5 with newlines, the same layout as the
                        // other record types with five customs.
                        textNode.setNodeValue(businessInfo.getCustom1() + "\n" + businessInfo.getCustom2() + "\n" + businessInfo.getCustom3() + "\n" + businessInfo.getCustom4() + "\n" + businessInfo.getCustom5());
                        break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }

        fileOutputStream.close();
        writeXmlFile(businessInfoFile);
    }

    /**
     * Truncates the file at getWalletLocation(), parses the credit card template asset, fills its
     * Fields from the record and stores the result encrypted through writeXmlFile. An asset or
     * parse error is printed and does not stop the write.
     */
    public static void fillCreditCardTemplate(Context context, CreditCard creditCard) throws IOException {
        File creditCardFile = new File(creditCard.getWalletLocation());
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(creditCardFile);
        } catch (FileNotFoundException e) {
            Log.e("FileNotFoundException", e.toString());
        }

        try {
            inputStream = context.getAssets().open("CreditCards.xml");
            factory = DocumentBuilderFactory.newInstance();
            documentBuilder = factory.newDocumentBuilder();
            document = documentBuilder.parse(inputStream);

            NodeList fieldList = document.getElementsByTagName("Field");

            for (int i = 0; i < fieldList.getLength(); i++) {
                Element field = (Element) fieldList.item(i);
                Node idNode = field.getElementsByTagName("Id").item(0).getFirstChild();
                idNode.setNodeValue(idNode.getNodeValue());
                NodeList textNodeList = field.getElementsByTagName("Text");
                Node textNode = textNodeList.item(0).getFirstChild();

                switch (idNode.getNodeValue().trim()) {
                    case "Title":
                        textNode.setNodeValue(creditCard.getCardName());
                        break;
                    case "Name On Card":
                        textNode.setNodeValue(creditCard.getCvv());
                        break;
                    case "Card Type":
                        textNode.setNodeValue(creditCard.getCardNumber());
                        break;
                    case "Card Number":
                        textNode.setNodeValue(creditCard.getCardNo());
                        break;
                    case "Date of Expiry":
                        textNode.setNodeValue(creditCard.getExpiryDate());
                        break;
                    case "Security Code":
                        textNode.setNodeValue(creditCard.getSecurityCode());
                        break;
                    case "Date of Issue\u00a0":
                        textNode.setNodeValue(creditCard.getIssueDate());
                        break;
                    case "PIN":
                        textNode.setNodeValue(creditCard.getPinNumber());
                        break;
                    case "Start Date":
                        textNode.setNodeValue(creditCard.getStartDate());
                        break;
                    case "URL":
                        textNode.setNodeValue(creditCard.getUrl());
                        break;
                    case "Username":
                        textNode.setNodeValue(creditCard.getUserName());
                        break;
                    case "Password":
                        textNode.setNodeValue(creditCard.getUserPassword());
                        break;
                    case "Notes":
                        // Five custom values joined with four newlines. For example, custom1 "x"
                        // and the rest empty give "x\n\n\n\n".
                        textNode.setNodeValue(creditCard.getCustom1() + "\n" + creditCard.getCustom2() + "\n" + creditCard.getCustom3() + "\n" + creditCard.getCustom4() + "\n" + creditCard.getCustom5());
                        break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }

        fileOutputStream.close();
        writeXmlFile(creditCardFile);
    }

    /**
     * Truncates the file named by note.getCardName(), parses the secure note template asset, and
     * fills only its Label, Title and Notes Fields. Each is written only when its source is
     * non-null, so a null source leaves the template's text in place.
     */
    public static void fillSecureNoteTemplate(Context context, GeneralPurposeRecord note) throws IOException {
        File secureNoteFile = new File(note.getCardName());
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(secureNoteFile);
        } catch (FileNotFoundException e) {
            Log.e("FileNotFoundException", e.toString());
        }

        try {
            inputStream = context.getAssets().open("CustomSecureNotes.xml");
            factory = DocumentBuilderFactory.newInstance();
            documentBuilder = factory.newDocumentBuilder();
            document = documentBuilder.parse(inputStream);

            NodeList fieldList = document.getElementsByTagName("Field");

            for (int i = 0; i < fieldList.getLength(); i++) {
                Element field = (Element) fieldList.item(i);
                Node idNode = field.getElementsByTagName("Id").item(0).getFirstChild();
                idNode.setNodeValue(idNode.getNodeValue());
                NodeList textNodeList = field.getElementsByTagName("Text");
                Node textNode = textNodeList.item(0).getFirstChild();

                // Only three Ids are handled, and any other Field in the secure note template
                // keeps its default text.
                switch (idNode.getNodeValue().trim()) {
                    case "Label":
                        if (note.getLabel() != null) {
                            textNode.setNodeValue(note.getLabel());
                        }
                        break;
                    case "Title":
                        if (note.getSerialNumber() != null) {
                            textNode.setNodeValue(note.getSerialNumber());
                        }
                        break;
                    case "Notes":
                        // Notes is written when at least one of the ten customs is non-null, and
                        // each null among them becomes the text null. Unlike the other types, the
                        // text ends with a newline after custom10, so ten values give ten
                        // newlines; all ten empty give "\n" ten times.
                        if (note.getCustom1() != null || note.getCustom2() != null || note.getCustom3() != null || note.getCustom4() != null || note.getCustom5() != null ||
                                note.getCustom6() != null || note.getCustom7() != null || note.getCustom8() != null || note.getCustom9() != null || note.getCustom10() != null) {
                            textNode.setNodeValue(note.getCustom1() + "\n" + note.getCustom2() + "\n" + note.getCustom3() + "\n" + note.getCustom4() + "\n" + note.getCustom5() + "\n" +
                                    note.getCustom6() + "\n" + note.getCustom7() + "\n" + note.getCustom8() + "\n" + note.getCustom9() + "\n" + note.getCustom10() + "\n");
                        }
                        break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }

        fileOutputStream.close();
        writeXmlFile(secureNoteFile);
    }

    /**
     * Truncates the file at getWalletLocation(), parses the health template asset, fills each
     * known Id from the record and stores the result encrypted through writeXmlFile. Values are
     * written without null checks.
     */
    public static void fillHealthTemplate(Context context, Health health) throws IOException {
        File healthFile = new File(health.getWalletLocation());
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(healthFile);
        } catch (FileNotFoundException e) {
            Log.e("FileNotFoundException", e.toString());
        }

        try {
            inputStream = context.getAssets().open("HealthandHygiene.xml");
            factory = DocumentBuilderFactory.newInstance();
            documentBuilder = factory.newDocumentBuilder();
            document = documentBuilder.parse(inputStream);

            NodeList fieldList = document.getElementsByTagName("Field");

            for (int i = 0; i < fieldList.getLength(); i++) {
                Element field = (Element) fieldList.item(i);
                Node idNode = field.getElementsByTagName("Id").item(0).getFirstChild();
                idNode.setNodeValue(idNode.getNodeValue());
                NodeList textNodeList = field.getElementsByTagName("Text");
                Node textNode = textNodeList.item(0).getFirstChild();

                // Ids are matched after trim() with exact case, so "Health No." and "Emergency
                // No." need their trailing dots in the template.
                switch (idNode.getNodeValue().trim()) {
                    case "Title":
                        textNode.setNodeValue(health.getTitle());
                        break;
                    case "Label":
                        textNode.setNodeValue(health.getLabel());
                        break;
                    case "ID Number":
                        textNode.setNodeValue(health.getIdNumber());
                        break;
                    case "Blood Group":
                        textNode.setNodeValue(health.getBloodGroup());
                        break;
                    case "Plan":
                        textNode.setNodeValue(health.getPlan());
                        break;
                    case "Telephone":
                        textNode.setNodeValue(health.getTelephone());
                        break;
                    case "Infection Allergy":
                        textNode.setNodeValue(health.getInfectionAllergy());
                        break;
                    case "Health No.":
                        textNode.setNodeValue(health.getHealthNo());
                        break;
                    case "Emergency No.":
                        textNode.setNodeValue(health.getEmergencyNo());
                        break;
                    case "URL":
                        textNode.setNodeValue(health.getUrl());
                        break;
                    case "Username":
                        textNode.setNodeValue(health.getUserName());
                        break;
                    case "Password":
                        textNode.setNodeValue(health.getPassword());
                        break;
                    case "Notes":
                        // The five custom values are joined with newlines into Notes, in order
                        // from custom1 to custom5.
                        textNode.setNodeValue(health.getCustom1() + "\n" + health.getCustom2() + "\n" + health.getCustom3() + "\n" + health.getCustom4() + "\n" + health.getCustom5());
                        break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }

        fileOutputStream.close();
        writeXmlFile(healthFile);
    }

    /**
     * Truncates the file at getWalletLocation(), parses the ID card template asset and fills its
     * Fields. Each Field is written only when its getter is non-null, so a null keeps the
     * template's default text.
     */
    public static void fillIdCardTemplate(Context context, IdCard card) throws IOException {
        File idCardFile = new File(card.getWalletLocation());
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(idCardFile);
        } catch (FileNotFoundException e) {
            Log.e("FileNotFoundException", e.toString());
        }

        try {
            inputStream = context.getAssets().open("IDCards.xml");
            factory = DocumentBuilderFactory.newInstance();
            documentBuilder = factory.newDocumentBuilder();
            document = documentBuilder.parse(inputStream);

            NodeList fieldList = document.getElementsByTagName("Field");

            for (int i = 0; i < fieldList.getLength(); i++) {
                Element field = (Element) fieldList.item(i);
                Node idNode = field.getElementsByTagName("Id").item(0).getFirstChild();
                idNode.setNodeValue(idNode.getNodeValue());
                NodeList textNodeList = field.getElementsByTagName("Text");
                Node textNode = textNodeList.item(0).getFirstChild();

                // Every case below checks for null first, so a record with nothing set for a field
                // leaves that Field of the template unchanged.
                switch (idNode.getNodeValue().trim()) {
                    case "Title":
                        if (card.getCardNumber() != null) {
                            textNode.setNodeValue(card.getCardNumber());
                        }
                        break;
                    case "Label":
                        if (card.getCardType() != null) {
                            textNode.setNodeValue(card.getCardType());
                        }
                        break;
                    case "Country/Origin":
                        if (card.getCountryOfOrigin() != null) {
                            textNode.setNodeValue(card.getCountryOfOrigin());
                        }
                        break;
                    case "First Name":
                        // "First Name" takes getCustom5(), the value importFile stores from
                        // "custom5".
                        if (card.getCustom5() != null) {
                            textNode.setNodeValue(card.getCustom5());
                        }
                        break;
                    case "Country":
                        if (card.getCountry() != null) {
                            textNode.setNodeValue(card.getCountry());
                        }
                        break;
                    case "ID No.":
                        if (card.getIdNumber() != null) {
                            textNode.setNodeValue(card.getIdNumber());
                        }
                        break;
                    case "Email":
                        if (card.getEmail() != null) {
                            textNode.setNodeValue(card.getEmail());
                        }
                        break;
                    case "Notes":
                        // The fifth Notes part reads getSignaturePath2(), not the
                        // getCustom5() that custom5 was stored into.
                        if (card.getCustom1() != null || card.getCustom2() != null || card.getCustom3() != null || card.getCustom4() != null || card.getSignaturePath2() != null) {
                            // When at least one of the five parts is non-null, all five are joined
                            // with newlines, and each null part appears as the text null.
                            textNode.setNodeValue(card.getCustom1() + "\n" + card.getCustom2() + "\n" + card.getCustom3() + "\n" + card.getCustom4() + "\n" + card.getSignaturePath2());
                        }
                        break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }

        fileOutputStream.close();
        writeXmlFile(idCardFile);
    }

    /**
     * Truncates the file named by driver.getTitle(), which importFile set to the card path, then
     * parses the license template asset and fills its Fields. Each Field is written only when its
     * getter returns non-null.
     */
    public static void fillLicenseTemplate(Context context, DriverLicense driver) throws IOException {
        File licenseFile = new File(driver.getTitle());
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(licenseFile);
        } catch (FileNotFoundException e) {
            Log.e("FileNotFoundException", e.toString());
        }

        try {
            inputStream = context.getAssets().open("Driver'sLicenses.xml");
            factory = DocumentBuilderFactory.newInstance();
            documentBuilder = factory.newDocumentBuilder();
            document = documentBuilder.parse(inputStream);

            NodeList fieldList = document.getElementsByTagName("Field");

            for (int i = 0; i < fieldList.getLength(); i++) {
                Element field = (Element) fieldList.item(i);
                Node idNode = field.getElementsByTagName("Id").item(0).getFirstChild();
                idNode.setNodeValue(idNode.getNodeValue());
                NodeList textNodeList = field.getElementsByTagName("Text");
                Node textNode = textNodeList.item(0).getFirstChild();

                // Every case checks its getter for null, so only the Fields with a value replace
                // the template's default text.
                switch (idNode.getNodeValue().trim()) {
                    case "Title":
                        if (driver.getCardName() != null) {
                            textNode.setNodeValue(driver.getCardName());
                        }
                        break;
                    case "License Holder":
                        if (driver.getHolderName() != null) {
                            textNode.setNodeValue(driver.getHolderName());
                        }
                        break;
                    case "License Number":
                        if (driver.getLicenseNo() != null) {
                            textNode.setNodeValue(driver.getLicenseNo());
                        }
                        break;
                    case "City/Location":
                        if (driver.getState() != null) {
                            textNode.setNodeValue(driver.getState());
                        }
                        break;
                    case "Date of Expiry":
                        if (driver.getGender() != null) {
                            textNode.setNodeValue(driver.getGender());
                        }
                        break;
                    case "SSN/NIC/SIN":
                        if (driver.getSsn() != null) {
                            textNode.setNodeValue(driver.getSsn());
                        }
                        break;
                    case "URL":
                        if (driver.getLink() != null) {
                            textNode.setNodeValue(driver.getLink());
                        }
                        break;
                    case "Class":
                        if (driver.getNotes() != null) {
                            textNode.setNodeValue(driver.getNotes());
                        }
                        break;
                    case "Phone Number":
                        if (driver.getPhoneNo() != null) {
                            textNode.setNodeValue(driver.getPhoneNo());
                        }
                        break;
                    case "Notes":
                        if (driver.getWebsite() != null || driver.getCustom2() != null || driver.getCustom3() != null || driver.getCustom4() != null || driver.getCustom5() != null) {
                            // getWebsite(), which importFile filled from custom1, is the first of
                            // the five newline-joined parts. A null part among them appears as the
                            // text null.
                            textNode.setNodeValue(driver.getWebsite() + "\n" + driver.getCustom2() + "\n" + driver.getCustom3() + "\n" + driver.getCustom4() + "\n" + driver.getCustom5());
                        }
                        break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }

        fileOutputStream.close();
        writeXmlFile(licenseFile);
    }

    /**
     * Truncates the file at getWalletLocation(), parses the passport template asset and fills its
     * Fields. Each Field is changed only when its getter returns non-null, and the result is
     * stored through writeXmlFile.
     */
    public static void fillPassportTemplate(Context context, Passport passport) throws IOException {
        File passportFile = new File(passport.getWalletLocation());
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(passportFile);
        } catch (FileNotFoundException e) {
            Log.e("FileNotFoundException", e.toString());
        }

        try {
            inputStream = context.getAssets().open("Passports.xml");
            factory = DocumentBuilderFactory.newInstance();
            documentBuilder = factory.newDocumentBuilder();
            document = documentBuilder.parse(inputStream);

            NodeList fieldList = document.getElementsByTagName("Field");

            for (int i = 0; i < fieldList.getLength(); i++) {
                Element field = (Element) fieldList.item(i);
                Node idNode = field.getElementsByTagName("Id").item(0).getFirstChild();
                idNode.setNodeValue(idNode.getNodeValue());
                NodeList textNodeList = field.getElementsByTagName("Text");
                Node textNode = textNodeList.item(0).getFirstChild();

                // Note the case differences between Ids: "Date Of Issue" and "Date Of Expiry" use
                // a capital O, while "Date of Birth" and "Place of Birth" do not. Each must equal
                // the template's Id exactly after trim().
                switch (idNode.getNodeValue().trim()) {
                    case "Title":
                        if (passport.getCardName() != null) {
                            textNode.setNodeValue(passport.getCardName());
                        }
                        break;
                    case "Given Name(s)":
                        if (passport.getGivenName() != null) {
                            textNode.setNodeValue(passport.getGivenName());
                        }
                        break;
                    case "Surname":
                        if (passport.getSurName() != null) {
                            textNode.setNodeValue(passport.getSurName());
                        }
                        break;
                    case "Passport Number":
                        if (passport.getPassportNo() != null) {
                            textNode.setNodeValue(passport.getPassportNo());
                        }
                        break;
                    case "Date Of Issue":
                        if (passport.getDateIssued() != null) {
                            textNode.setNodeValue(passport.getDateIssued());
                        }
                        break;
                    case "Date Of Expiry":
                        if (passport.getExpirationDate() != null) {
                            textNode.setNodeValue(passport.getExpirationDate());
                        }
                        break;
                    case "Gender":
                        if (passport.getGender() != null) {
                            textNode.setNodeValue(passport.getGender());
                        }
                        break;
                    case "Date of Birth":
                        if (passport.getDateOfBirth() != null) {
                            textNode.setNodeValue(passport.getDateOfBirth());
                        }
                        break;
                    case "Place of Birth":
                        if (passport.getPlaceOfBirth() != null) {
                            textNode.setNodeValue(passport.getPlaceOfBirth());
                        }
                        break;
                    case "Nationality":
                        if (passport.getNationality() != null) {
                            textNode.setNodeValue(passport.getNationality());
                        }
                        break;
                    case "Authority":
                        if (passport.getAuthority() != null) {
                            textNode.setNodeValue(passport.getAuthority());
                        }
                        break;
                    case "Type":
                        if (passport.getType() != null) {
                            textNode.setNodeValue(passport.getType());
                        }
                        break;
                    case "Notes":
                        if (passport.getCustom1() != null || passport.getCustom2() != null || passport.getCustom3() != null || passport.getCustom4() != null || passport.getCustom5() != null) {
                            // Written when any of the five customs is non-null, joined by four
                            // newlines. For example, custom1 "a" and custom5 "e" with the rest
                            // empty give "a\n\n\n\ne".
                            textNode.setNodeValue(passport.getCustom1() + "\n" + passport.getCustom2() + "\n" + passport.getCustom3() + "\n" + passport.getCustom4() + "\n" + passport.getCustom5());
                        }
                        break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }

        fileOutputStream.close();
        writeXmlFile(passportFile);
    }

    /**
     * Returns the value of the first direct child that is a plain text node, or "" when the node
     * is null or has no such child. Only that first text node is taken: for
     * <pin>12<!--c-->34</pin> the result is "12". Text in a CDATA section is skipped because its
     * node type differs, giving "" if nothing else is there.
     */
    public static final String getTextValue(Node element) {
        String value = "";
        if (element == null) {

            return value;
        }
        if (element.hasChildNodes()) {
            Node child = element.getFirstChild();
            while (child != null) {
                // Comments, nested elements and CDATA nodes are stepped over until the first
                // TEXT_NODE, whose value is returned at once.
                if (child.getNodeType() == Node.TEXT_NODE) {
                    return child.getNodeValue();
                }
                child = child.getNextSibling();
            }
        }
        return value;
    }

    /**
     * Looks the tag up among all descendants of ele, not only its direct children, and takes the
     * first match in document order. getElementsByTagName returns an empty list when nothing
     * matches, so item(0) is null and getTextValue turns that into "". A missing tag therefore
     * reads as "", not null.
     */
    public static String getChildText(Element ele, String tagName) {
        String textVal = "";
        NodeList nl = ele.getElementsByTagName(tagName);
        if (nl != null) {
            Node el = nl.item(0);
            textVal = getTextValue(el);
        }
        return textVal;
    }

    /**
     * Serializes the shared document, not anything read from xmlFile, encrypts the XML text with
     * AesCrypto.encrypt and passes it to StorageUtils.writeXmlToFile for xmlFile. It must follow
     * the parse in a fill method, so that document holds that template. Any failure is printed and
     * leaves the file as the earlier FileOutputStream left it, empty.
     */
    public static void writeXmlFile(File xmlFile) {

        String stringXmlFile = StorageUtils.readFileText(xmlFile);
        new StringBuilder().append("StringXMLFile: ").append(stringXmlFile);

        TransformerFactory transformerFactory = TransformerFactory.newInstance();
        Transformer transformer = null;

        try {
            transformer = transformerFactory.newTransformer();
            StringWriter writer = new StringWriter();
            // The Transformer from newTransformer() with no stylesheet copies the DOM as it is,
            // with no indentation set. By default it writes an XML declaration before the root
            // element.
            transformer.transform(new DOMSource(document), new StreamResult(writer));
            String xml = writer.getBuffer().toString();
            new StringBuilder().append("NewXMLString: ").append(xml);

            // Serialize the filled template, encrypt it and store it in the card file
            String xmlStringEncrypted = AesCrypto.encrypt(xml);
            StorageUtils.writeXmlToFile(xmlStringEncrypted, xmlFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
