/*
 * Builds a small service catalogue once per class and checks that it loads back through the named
 * queries of services, operations, responses, tariff plans and product types. One service is given
 * an operation that has a parameter, a validator, a listener and a USSD response, plus a second
 * operation, one allowed operator and one allowed tariff plan. A second operator and a second
 * tariff plan are stored but not allowed, so the allow queries can be checked for both 1 and 0.
 * The last test reuses the in-memory service to check that an operation refuses null parts.
 */
package pl.fenroren.isep.model.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import java.util.Set;

import javax.persistence.EntityManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import pl.fenroren.isep.Channel;
import pl.fenroren.isep.model.Operator;
import pl.fenroren.isep.model.ParameterInfo;
import pl.fenroren.isep.model.PersistenceTestBase;
import pl.fenroren.isep.model.converter.IntegerConverter;
import pl.fenroren.isep.model.converter.StringConverter;
import pl.fenroren.isep.model.subscriber.Brand;
import pl.fenroren.isep.model.subscriber.INProductType;
import pl.fenroren.isep.model.subscriber.TariffPlan;

class ServiceCatalogueTest extends PersistenceTestBase {

	/**
	 * Kept as a field so that the last test can build a new, never persisted operation on it.
	 */
	private Service roaming;

	@BeforeAll
	void storeCatalogue() {
		// The converters are stored entities of their own; parameters keep a reference to one and
		// use it to turn their values back into typed objects.
		IntegerConverter integers = new IntegerConverter();
		StringConverter strings = new StringConverter();
		Operator orange = new Operator(Operator.OPERATOR_ORANGE);
		Operator sun = new Operator(Operator.OPERATOR_NJUMOBILE);
		// Only this tariff plan gets an operator and a product type; the business plan has
		// neither, which the product-type query below relies on.
		TariffPlan mix = new TariffPlan(11L, "T11", "Mix", Brand.POP);
		mix.setOperator(orange);
		TariffPlan business = new TariffPlan(12L, "T12", "Business", Brand.POSTPAID);
		INProductType starter = new INProductType("PT_MIX", mix, true);
		ValidatorInfo limitValidator = new ValidatorInfo("LimitValidator", "checks the limit");
		limitValidator.setValidatorParameters(Set.of(new ParameterInfo("limit", true)));
		OperationListenerDefinition smsListener = new OperationListenerDefinition("SmsListener", "sends an SMS",
				Set.of(new ParameterInfo("text", false)));

		// The service allows just one operator and one tariff plan, so the second operator and the
		// business plan stay outside it.
		roaming = new Service("Roaming", "roaming packs");
		roaming.addAllowedOperator(orange);
		roaming.addAllowedTariffPlan(mix);
		Operation activate = new Operation(roaming, "activate", "turns it on");
		activate.addParameter(new OperationParameter(activate, integers, "days", 7));
		OperationValidator validator = new OperationValidator(activate, limitValidator, 0);
		validator.setEnabled(true);
		validator.getParameters().add(new ValidatorParameter(validator, integers, "limit", 3));
		activate.addValidator(validator);
		OperationListener listener = new OperationListener(smsListener, activate);
		listener.getConfiguration().add(new OperationListenerParameter(listener, strings, "text", "Welcome"));
		activate.addListener(listener);
		// The response is keyed by channel, result code 0 and path DEFAULT, the same values the
		// response query below asks for.
		activate.addResponse(new OperationResponse(activate, Channel.USSD, 0, "DEFAULT",
				new OperationResponseTemplate("Roaming is on", false, "ok")));
		roaming.addOperation(activate);
		roaming.addOperation(new Operation(roaming, "deactivate"));
		Service roamingPlus = new Service("Roaming Plus");
		roamingPlus.addExclusiveService(roaming);

		// Every referenced entity is passed explicitly. The operations with their validators,
		// listeners and responses are not, so they are expected to be stored through the service.
		persist(integers, strings, orange, sun, mix, business, starter, limitValidator, smsListener, roaming, roamingPlus);
	}

	@Test
	void operationFoundWithEverythingItHolds() {
		Operation found = fresh().createNamedQuery(Operation.QRY_FIND_BY_SERVICE_AND_OPERATION_NAME, Operation.class)
				.setParameter("serviceName", "Roaming").setParameter("operationName", "activate").getSingleResult();
		assertEquals("turns it on", found.getDescription());
		assertEquals("roaming packs", found.getService().getDescription());
		// The parameter was given 7, and it comes back as an Integer through its converter.
		assertEquals(7, found.getParameters().get(0).getValue());

		OperationValidator validator = found.getValidators().get(0);
		assertEquals("LimitValidator", validator.getValidatorInfo().getValidatorId());
		assertEquals("limit", validator.getValidatorInfo().getValidatorParameters().iterator().next().getParameterId());
		assertEquals(true, validator.getValidatorInfo().getValidatorParameters().iterator().next().getRequired());
		assertEquals(3, validator.getParameters().get(0).getValue());
		assertEquals(true, validator.isEnabled());

		OperationListener listener = found.getListeners().get(0);
		assertEquals("sends an SMS", listener.getListenerDefinition().getDescription());
		assertEquals(Set.of("text"), Set.of(listener.getListenerDefinition().getListenerParameters().iterator().next().getParameterId()));
		assertEquals("Welcome", listener.getConfiguration().get(0).getValue());

		// This query runs on the inherited em field, not on the manager that loaded the operation.
		OperationResponse response = em.createNamedQuery(OperationResponse.QRY_FIND_BY_OPERATION_RESULT, OperationResponse.class)
				.setParameter("operation", found).setParameter("code", 0).setParameter("path", "DEFAULT")
				.setParameter("channel", Channel.USSD).getSingleResult();
		assertEquals("Roaming is on", response.getTemplate().getBody());
		// The body parameter is a LIKE pattern, so "Roaming%" matches the single template whose
		// body starts with Roaming and whose script flag is false.
		assertEquals(1, em.createNamedQuery(OperationResponseTemplate.QRY_FIND_BY_BODY_AND_SCRIPT)
				.setParameter("body", "Roaming%").setParameter("script", false).getResultList().size());

		// Both operations of the service, activate and deactivate, are found.
		assertEquals(2, em.createNamedQuery(Operation.QRY_FIND_BY_SERVICE, Operation.class)
				.setParameter("service", found.getService()).getResultList().size());
		assertEquals(1, em.createNamedQuery(Operation.QRY_FIND_BY_NAME, Operation.class)
				.setParameter("operationName", "deactivate").getResultList().size());
	}

	@Test
	void operatorsAndTariffPlansAllowedPerService() {
		EntityManager em = fresh();
		Service found = em.createNamedQuery(Service.QRY_FIND_BY_NAME, Service.class).setParameter("name", "Roaming")
				.getSingleResult();
		// The allow queries return a Long count that serves as a yes or no, 1 for the allowed
		// operator and 0 for the other.
		assertEquals(1L, em.createNamedQuery(Service.QRY_IS_OPERATOR_ALLOWED).setParameter("serviceId", found.getId())
				.setParameter("operator", Operator.OPERATOR_ORANGE).getSingleResult());
		assertEquals(0L, em.createNamedQuery(Service.QRY_IS_OPERATOR_ALLOWED).setParameter("serviceId", found.getId())
				.setParameter("operator", Operator.OPERATOR_NJUMOBILE).getSingleResult());
		assertEquals(List.of(Operator.OPERATOR_ORANGE), em.createNamedQuery(Service.QRY_FIND_ALLOWED_OPERATORS_IN_SERVICE, Operator.class)
				.setParameter("serviceId", found.getId()).getResultList().stream().map(Operator::getId).toList());
		// Plan 11 is the one allowed for the service; plan 12 exists but is not linked to it, so
		// its count is 0.
		assertEquals(1L, em.createNamedQuery(Service.QRY_IS_TARIFF_PLAN_ALLOWED).setParameter("serviceId", found.getId())
				.setParameter("tariffPlanId", 11L).getSingleResult());
		assertEquals(0L, em.createNamedQuery(Service.QRY_IS_TARIFF_PLAN_ALLOWED).setParameter("serviceId", found.getId())
				.setParameter("tariffPlanId", 12L).getSingleResult());
		assertEquals(List.of(found), em.createNamedQuery(Service.QRY_FIND_BY_TARIFF_PLAN_NAME, Service.class)
				.setParameter("tariffName", "Mix").getResultList());

		TariffPlan mix = em.createNamedQuery(TariffPlan.QRY_FIND_BY_IN_PRODUCT_TYPE, TariffPlan.class)
				.setParameter("productType", "PT_MIX").getSingleResult();
		assertEquals("T11", mix.getTariffId());
		assertEquals(Operator.OPERATOR_ORANGE, mix.getOperator().getOperator());
		assertEquals("Business", em.createNamedQuery(TariffPlan.QRY_FIND_BY_BRAND, TariffPlan.class)
				.setParameter("brand", Brand.POSTPAID).getSingleResult().getTariffName());
		// These two queries are named by literal strings, as no constants for them are used.
		assertEquals("PT_MIX", em.createNamedQuery("INProductType.findByStarter", INProductType.class)
				.setParameter("starter", true).getSingleResult().getProductType());
		// The business plan T12 has no product type, so its list is empty.
		assertEquals(0, em.createNamedQuery("INProductType.findByTariffId", INProductType.class)
				.setParameter("tariffId", "T12").getResultList().size());
	}

	@Test
	void operationRefusesNullParts() {
		// The operation is built but never added to the service, so the checks below leave the
		// stored catalogue as it is.
		Operation operation = new Operation(roaming, "x");
		assertThrows(IllegalArgumentException.class, () -> operation.addParameter(null));
		assertThrows(IllegalArgumentException.class, () -> operation.setParameters(null));
		assertThrows(IllegalArgumentException.class, () -> roaming.addAllowedOperator(null));
	}
}
