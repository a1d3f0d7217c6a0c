/*
 * Reads a card's product list from either platform and shapes it two ways. callMockByOne asks
 * CT-BOSS about one subscriber and returns the ProduceDto list. callOneLink asks OneLink card by
 * card and turns each product into a display line. Both share produces, which maps the row's
 * "products" array and parses its yyyyMMdd dates through date.
 */
package com.ai.bss.business.adapter.onelink.card.service;

import com.ai.abc.exception.BaseException;
import com.ai.bss.business.adapter.utils.PlatformClient;
import com.ai.bss.business.dto.adapter.card.ProduceDto;
import com.ai.bss.business.dto.adapter.card.QueryProduceByOneLinkRespDto;
import com.ai.bss.business.dto.adapter.card.response.ProduceRespDto;
import com.ai.bss.business.dto.adapter.card.response.QueryProduceRespDto;
import com.ai.bss.subscriber.model.Subscriber;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * The products a card has subscribed to, with their effective and expiry dates.
 */
@Service
public class FindCardProdInfoService {
    @Autowired
    private PlatformClient platformClient;

    /**
     * One card's products from CT-BOSS: status "0" with the products, or the platform's status.
     */
    public QueryProduceByOneLinkRespDto callMockByOne(Subscriber subscriber) {
        Map<String, Object> answer = platformClient.ctboss("/card", PlatformClient.ids(subscriber));
        QueryProduceByOneLinkRespDto dto = new QueryProduceByOneLinkRespDto();
        // The platform status is copied whatever it is, so a caller can tell a refusal from an
        // empty product list.
        dto.setStatus(PlatformClient.str(answer, "status"));
        if (PlatformClient.isOk(answer)) {
            dto.setProdinfos(produces(PlatformClient.first(answer)));
        }
        return dto;
    }

    /**
     * One row per subscriber known to OneLink, its products described as "name:eff—exp".
     */
    public List<QueryProduceRespDto> callOneLink(Iterator<Subscriber> subscribers) {
        List<QueryProduceRespDto> list = new ArrayList<>();
        // SimpleDateFormat keeps mutable parse state, so a new one per call keeps concurrent
        // requests on this shared service from using the same instance.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
        while (subscribers.hasNext()) {
            Subscriber subscriber = subscribers.next();
            Map<String, Object> card = platformClient.card(subscriber);
            // Unlike the balance and bill services, this one skips an unknown card, so the result
            // can be shorter than the iterator.
            if (card.isEmpty()) {
                continue;
            }
            List<ProduceRespDto> produce = new ArrayList<>();
            for (ProduceDto prod : produces(card)) {
                ProduceRespDto dto = new ProduceRespDto();
                dto.setProdId(prod.getProdId());
                dto.setProdName(prod.getProdName());
                // The dates are re-rendered from yyyyMMdd into yyyy/MM/dd and joined by an em dash
                // after the product name and a colon.
                dto.setProfInfos(prod.getProdName() + ":" + formatter.format(prod.getProdInstefftime()) + "—"
                        + formatter.format(prod.getProdInstexptime()));
                produce.add(dto);
            }
            QueryProduceRespDto row = PlatformClient.withCard(new QueryProduceRespDto(), subscriber);
            row.setProduce(produce);
            list.add(row);
        }
        return list;
    }

    private List<ProduceDto> produces(Map<String, Object> card) {
        List<ProduceDto> list = new ArrayList<>();
        // A missing or non-array "products" key gives no products rather than an error.
        for (Map<String, Object> row : PlatformClient.list(card, "products")) {
            ProduceDto dto = new ProduceDto();
            dto.setProdId(PlatformClient.str(row, "prodId"));
            dto.setProdName(PlatformClient.str(row, "prodName"));
            dto.setProdInstefftime(date(PlatformClient.str(row, "effTime")));
            dto.setProdInstexptime(date(PlatformClient.str(row, "expTime")));
            list.add(dto);
        }
        return list;
    }

    private Date date(String yyyyMMdd) {
        try {
            // A new parser per call for the same reason as the formatter; DateFormat is lenient by
            // default, so out-of-range parts roll over instead of failing.
            return new SimpleDateFormat("yyyyMMdd").parse(yyyyMMdd);
        } catch (ParseException e) {
            // One bad date aborts the whole query with BaseException instead of dropping just that
            // product.
            throw new BaseException("产品日期格式错误：" + yyyyMMdd);
        }
    }
}
