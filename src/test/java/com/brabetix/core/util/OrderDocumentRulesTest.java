package com.brabetix.core.util;

import com.brabetix.core.data.entity.Cjenik;
import com.brabetix.core.data.entity.Dokument;
import com.brabetix.core.data.entity.VrstaTransakcijeEnum;
import com.brabetix.core.data.entity.extended.DokumentStavka;
import com.brabetix.core.data.local.DbHandler;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import com.brabetix.start.Start;

import server.standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Sales documents built on the stand-in's price list CJ-MAIN (1001 water 0.89, retail 1.11; 1002 juice 2.49 with 5 % item
 * discount, 25 % tax; item discounts, VAT) at the client L-CORNER: item prices, discounts, tax and totals for a
 * wholesale and a retail order, a product outside the price list refused, a copy and a reversal; a downloaded
 * price-list row with only one of its two prices.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDocumentRulesTest {

    private static final double EPS = 1e-9;

    @BeforeClass
    public static void startStandIn() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopStandIn() {
        StandInServer.stop();
    }

    @Before
    public void setUp() {
        Start.signedIn();
    }

    @After
    public void tearDown() throws Exception {
        Start.endProcess();
    }

    private static Dokument order(VrstaTransakcijeEnum type, String... codesAndQuantities) {
        DocFunctions doc = new DocFunctions(GuidUtil.newId(), "L-CORNER", "CJ-MAIN", type, null);
        Dokument d = doc.createDocument(true, "1");
        d.stavke = new ArrayList<>();
        for (int i = 0; i < codesAndQuantities.length; i += 2) {
            DokumentStavka item = doc.createDokumentStavka(codesAndQuantities[i], "CJ-MAIN", null);
            item.kolicina = Integer.parseInt(codesAndQuantities[i + 1]);
            item.izracunajSve(0, 0);
            d.stavke.add(item);
        }
        d.izracunajSve(false);
        return d;
    }

    @Test
    public void wholesaleOrderTakesPriceListPricesItemDiscountAndAddsTax() {
        Dokument d = order(VrstaTransakcijeEnum.VPNAR, "1001", "10", "1002", "4");
        assertEquals(0, d.maloprodaja);

        DokumentStavka juice = d.stavke.get(1);
        assertEquals(2.49, juice.cijena, EPS);
        assertEquals(5, juice.rabatPostotak, EPS);
        assertEquals(0.498, juice.rabatIznos, EPS);
        // the base is rounded to the configured two decimals, the tax is taken on the rounded base
        assertEquals(9.46, juice.osnovicaIznos, EPS);
        assertEquals(2.365, juice.porezIznos, EPS);
        assertEquals(11.825, juice.ukupnoIznos, EPS);

        // water: 10 x 0.89 = 8.90 net, no discount, 2.225 tax
        assertEquals(18.36, d.osnovicaIznos, 1e-6);
        assertEquals(4.59, d.porezIznos, 1e-6);
        assertEquals(22.95, d.ukupnoIznos, 1e-6);
        assertEquals(2, d.brStavaka);
    }

    @Test
    public void retailOrderPricesIncludeTax() {
        Dokument d = order(VrstaTransakcijeEnum.MPNAR, "1001", "2");
        assertEquals(1, d.maloprodaja);
        DokumentStavka water = d.stavke.get(0);
        // the retail price (1.11) includes the 25 % tax: the base is backed out of the total
        assertEquals(1.11, water.cijena, EPS);
        assertEquals(2.22, water.ukupnoIznos, EPS);
        assertEquals(1.776, water.osnovicaIznos, EPS);
        assertEquals(0.444, water.porezIznos, EPS);
    }

    @Test
    public void productOutsideThePriceListIsRefused() {
        DocFunctions doc = new DocFunctions(GuidUtil.newId(), "L-CORNER", "CJ-MAIN", VrstaTransakcijeEnum.VPNAR, null);
        doc.createDocument(true, "1");
        assertNull(doc.createDokumentStavka("9999", "CJ-MAIN", null));
    }

    @Test
    public void copyIsANewDraftWithTheSameItemsAndReversalNegatesTheOriginal() {
        Dokument original = order(VrstaTransakcijeEnum.VPNAR, "1001", "10", "1002", "4");
        DocFunctions.saveDokumentSaStavkama(original);

        Dokument copy = DocFunctions.copyDokument(Dokument.get(DbHandler.getDbHandler(), original.id));
        assertNotEquals(original.id, copy.id);
        assertEquals(0, copy.status);
        assertEquals(2, copy.stavke.size());

        Dokument reversal = DocFunctions.cancelDokument(Dokument.get(DbHandler.getDbHandler(), original.id));
        assertEquals(original.id, reversal.originalRowId);
        assertEquals(VrstaTransakcijeEnum.VPNAR.getOpposite(), reversal.vrstaTransakcije);
        double quantities = 0;
        for (DokumentStavka s : reversal.stavke)
            quantities += s.kolicina;
        assertEquals(-14, quantities, EPS);
        assertTrue(reversal.ukupnoIznos < 0);
        assertEquals(-original.ukupnoIznos, reversal.ukupnoIznos, 1e-6);
    }

    @Test
    public void aPriceListRowWithOnlyOnePriceIsReadWithThatPrice() {
        // a wholesale-only row and a retail-only row of a price list download
        Cjenik wholesale = SPJsonReader.parseREAD("{\"Cjenik\": [{\"id\": \"W\", \"sifra\": \"1001\", \"cijena\": 0.89}], \"MaxGeneration\": 1}").cjenikList.get(0);
        assertEquals(0.89, wholesale.cijena, EPS);
        Cjenik retail = SPJsonReader.parseREAD("{\"Cjenik\": [{\"id\": \"R\", \"sifra\": \"1001\", \"cijenaMP\": 1.11}], \"MaxGeneration\": 1}").cjenikList.get(0);
        assertEquals(1.11, retail.cijenaMP, EPS);
    }
}
