create table customer (
    customer_id bigint primary key,
    customer_name varchar(100) not null,
    parent_customer_id bigint references customer(customer_id)
);

create table subscriber (
    subscriber_id bigint primary key,
    access_number varchar(20) not null unique,
    imsi varchar(20),
    last_iccid varchar(20),
    customer_id bigint not null references customer(customer_id),
    life_cycle_status varchar(2)
);

create table service_inst (
    service_inst_id bigint primary key,
    subscriber_id bigint not null references subscriber(subscriber_id),
    service_spec_id bigint not null,
    service_status varchar(2)
);

create table characteristic_spec_value (
    spec_id bigint not null,
    spec_value varchar(20) not null,
    display_value varchar(50) not null,
    primary key (spec_id, spec_value)
);
